/*
 * Appends a parsed page of records to the activity's list, shows an empty-state text when the list
 * holds nothing, and ends the refresh animation.
 */
package com.sun.dev.activity

import android.util.Log
import android.view.View
import com.scwang.smartrefresh.layout.SmartRefreshLayout

fun CreateHistoryActivity.onLoadDataSuccess(
    data: Any?,
    refreshLayout: SmartRefreshLayout?
) {
    val datas = presenter.getData(data.toString());
    if (datas.size > 0) {
        tv_no_exer.visibility = View.GONE;
        // start is the old size, so a 10-item list that receives 5 records inserts them at
        // positions 10 to 14.
        val start = list.size;
        list.addAll(datas);
        adapter?.notifyDataSetChanged();
        adapter?.notifyItemRangeInserted(start, datas.size);
    }else{
        // An empty page sets canLoadMore to false, which ends paging.
        canLoadMore=false
    }

    if (list.size<=0){
        tv_no_exer.visibility = View.VISIBLE
        // isDataLoad chooses which of the two empty-state texts is shown.
        if (isDataLoad){
            tv_no_exer.text="暂无历史记录\n您还未生成过习题"
        }else{
            tv_no_exer.text="暂无该类型习题"

        }
    }
    Log.i(packageName,"list  size --- "+list.size)

    closeAnima(refreshLayout, true);
    tvOutPort.isClickable=true
}
