/*
 * Binds voice rows with properties as the title and voiceType beneath, plus a confirm icon shown
 * only for the selected entry.
 */
package com.sun.dev.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sun.dev.R
import com.sun.dev.bean.ChooseVoiceBeanListData

/**
 * 选择音色列表适配器
 *
 */
class ChooseVoiceListAdapter : BaseQuickAdapter<ChooseVoiceBeanListData, BaseViewHolder>(R.layout.item_choose_voice) {
    /**
     * iv_confirm follows isSelect on every bind, so recycled rows never keep an old tick.
     */
    override fun convert(holder: BaseViewHolder, bean: ChooseVoiceBeanListData?) {
        holder.setText(R.id.tv_title, bean!!.properties).setText(R.id.tv_properties, bean.voiceType)
            .setVisible(R.id.iv_confirm, bean.isSelect)
    }
}
