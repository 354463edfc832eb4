/*
 * Formats DataHis payment records as five labeled lines; the adapter starts with no data, so it
 * must be given its list later.
 */
package com.sun.dev.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sun.dev.R
import com.sun.dev.bean.DataHis

class PayHisListAdapter:BaseQuickAdapter<DataHis, BaseViewHolder>(R.layout.item_pay_his_layout) {
    override fun convert(helper: BaseViewHolder, item: DataHis?) {
        // String templates print a null field as "null", except payTime, which falls back to an
        // empty string.
        helper.setText(R.id.tv1,"会员类型:${item?.goodsName}")
            .setText(R.id.tv2,"订单号:${item?.orderNo}")
            .setText(R.id.tv3,"支付金额:${item?.payAmount}")
            .setText(R.id.tv4,"订阅时间:${item?.createTime}")
            .setText(R.id.tv5,"到期时间:${item?.payTime?:""}")

    }
}
