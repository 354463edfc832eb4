/*
 * Appends the page parsed by presenter.getData to list and shows empty-state text chosen by
 * isDataLoad if list stays empty. It then calls closeAnima with true and re-enables tvOutPort.
 */
package com.sun.dev.activity

import android.util.Log
import android.view.View
import com.scwang.smartrefresh.layout.SmartRefreshLayout

fun ImportHistoryActivity.loadDataSuccess(data: Any?, refreshLayout: SmartRefreshLayout?){
    val newItems=presenter.getData("$data")
    //如果有新增
    if(newItems.size>0){
        tv_no_exer.visibility = View.GONE
        // Start index of the insert: 10 existing items plus 5 new gives the range 10 to 14.
        val pos = list.size
        list.addAll(newItems)
        adapter?.notifyDataSetChanged()
        adapter?.notifyItemRangeInserted(pos, newItems.size)
    }else{//如果无新增
        canLoadMore=false
    }
    //如果没有加载到数据
    if(list.size<=0){
        tv_no_exer.visibility = View.VISIBLE
        if(isDataLoad){
            tv_no_exer.text = "暂无历史记录\n您还未导入过习题"
        }else{
            tv_no_exer.text = "暂无该类型习题"
        }
    }
    Log.i(packageName, "list  size --- ${list.size}")
    closeAnima(refreshLayout,true)
    tvOutPort.isClickable=true

}
