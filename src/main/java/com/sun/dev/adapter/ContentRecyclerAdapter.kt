/*
 * Renders PayDataBean records into item_borrow rows through BaseQuickAdapter, which inflates the
 * layout and calls convert for each bound item. Each row shows the amount, code, term and request
 * date as text, then a state badge whose background drawable and Chinese label are picked from the
 * numeric state.
 */
package com.sun.dev.adapter

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sun.dev.R
import com.sun.dev.entity.PayDataBean

class ContentRecyclerAdapter : BaseQuickAdapter<PayDataBean, BaseViewHolder>(R.layout.item_borrow) {

    private var context: Context? = null
    private var list: List<PayDataBean> = ArrayList();

    override fun convert(helper: BaseViewHolder, item: PayDataBean?) {
        // borrow_money is written twice in this chain and the last call wins, so for money "500"
        // the row shows "￥500".
        helper.setText(R.id.borrow_money, item!!.money)
                .setText(R.id.borrow_code, item.code)
                .setText(R.id.borrow_date_days, item.dateDays)
                .setText(R.id.borrow_date_request, item.dateRequest)
                .setText(R.id.borrow_money, "￥" + item.money)
        // States 1 and 2 share the fail-and-over shape and differ only in label; a state outside 0
        // to 5 matches no branch, so the badge keeps whatever the recycled view last showed.
        when (item.state) {
            0 -> helper.setBackgroundRes(R.id.borrow_state, R.drawable.item_borrow_state_check_shape).setText(R.id.borrow_state, "待审核")
            1 -> helper.setBackgroundRes(R.id.borrow_state, R.drawable.item_borrow_state_fail_and_over_shape).setText(R.id.borrow_state, "审核失败")
            2 -> helper.setBackgroundRes(R.id.borrow_state, R.drawable.item_borrow_state_fail_and_over_shape).setText(R.id.borrow_state, "已完成")
            3 -> helper.setBackgroundRes(R.id.borrow_state, R.drawable.item_borrow_state_wait4money_shape).setText(R.id.borrow_state, "待打款")
            4 -> helper.setBackgroundRes(R.id.borrow_state, R.drawable.item_borrow_state_wait4return_money_shape).setText(R.id.borrow_state, "待还款")
            5 -> helper.setBackgroundRes(R.id.borrow_state, R.drawable.item_borrow_state_out_days_shape).setText(R.id.borrow_state, "已逾期")
        }
    }

}
