/*
 * Shows each SceneListData's sceneName and toggles iv_selected from its xz flag.
 */
package com.sun.dev.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sun.dev.R
import com.sun.dev.bean.SceneListData

class ScenarioAdapter: BaseQuickAdapter<SceneListData,BaseViewHolder>(R.layout.item_scenario) {
    override fun convert(holder: BaseViewHolder, bean: SceneListData?) {
        holder.setText(R.id.tv_name,bean!!.sceneName)
        // Both branches set visibility so a recycled row never keeps the previous item's
        // iv_selected state.
        if (bean.xz){
            holder.setGone(R.id.iv_selected,true)
        }else{
            holder.setGone(R.id.iv_selected,false)
        }
    }

}
