/*
 * Binds each CallLogBean to the content_call_log layout, putting name, number, dateLong and date
 * into four text views.
 */
package com.sun.dev.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sun.dev.R
import com.sun.dev.entity.CallLogBean

class CallLogAdapter(mList: List<CallLogBean>) : BaseQuickAdapter<CallLogBean, BaseViewHolder>(
        R.layout.content_call_log, mList) {

    /**
     * The setText calls chain on the same holder. A null item throws at the !! before any view is
     * filled.
     */
    override fun convert(helper: BaseViewHolder, item: CallLogBean?) {
        helper.setText(R.id.tv_name, item!!.name)
                .setText(R.id.tv_number, item.number)
                .setText(R.id.tv_time, item.dateLong)
                .setText(R.id.tv_date, item.date)
    }
}
