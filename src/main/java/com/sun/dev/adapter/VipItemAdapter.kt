/*
 * Single-selection list of goods: the row at index gets the checked background and highlight
 * colors, every other row the unchecked style. notifyIndex moves the selection and rebinds only
 * the old and new rows, and getIndexData returns the selected goods.
 */
package com.sun.dev.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sun.dev.R
import com.sun.dev.bean.Goods

class VipItemAdapter : BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.item_vip_pay_layout) {

    /**
     * Starts at 0, so the first row is selected before notifyIndex is ever called.
     */
    private var index = 0

    override fun convert(helper: BaseViewHolder, item: Goods?) {

        if (helper.layoutPosition == index) {
            helper.setBackgroundRes(R.id.root_v, R.drawable.bg_vp_check)
                .setTextColor(R.id.top_tv, ContextCompat.getColor(mContext, R.color.black))
                .setTextColor(R.id.rmb_tv, ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setTextColor(R.id.rmb_price, ContextCompat.getColor(mContext, R.color.colorPrimary))
        } else {
            helper.setBackgroundRes(R.id.root_v, R.drawable.bg_vp_uncheck)
                .setTextColor(R.id.top_tv, ContextCompat.getColor(mContext, R.color.gray_9b))
                .setTextColor(R.id.rmb_tv, ContextCompat.getColor(mContext, R.color.black))
                .setTextColor(R.id.rmb_price, ContextCompat.getColor(mContext, R.color.black))
        }

        // A null item or field shows as the text "null", since toString is called on the nullable
        // value.
        helper.setText(R.id.top_tv, item?.goodsName.toString())
            .setText(R.id.rmb_price, item?.payAmount.toString())
    }

    fun getIndexData(): Goods {
        // Throws IndexOutOfBoundsException when data is empty or index is past its end.
        return data[index]
    }

    fun notifyIndex(newIndex: Int = 0) {
        if (newIndex != index) {
            val lastIndex = index
            index = newIndex
            // Moving from 0 to 2 rebinds rows 0 and 2 only: row 0 loses the checked style and row
            // 2 gains it.
            notifyItemChanged(lastIndex)
            notifyItemChanged(index)
        }
    }
}
