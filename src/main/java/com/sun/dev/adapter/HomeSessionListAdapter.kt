/*
 * Binds HomeDialogueListBeanData into item_red_packet_rank rows, showing the session name and last
 * message text.
 */
package com.sun.dev.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sun.dev.R
import com.sun.dev.bean.HomeDialogueListBeanData

class HomeSessionListAdapter :
    BaseQuickAdapter<HomeDialogueListBeanData, BaseViewHolder>(R.layout.item_red_packet_rank) {

    override fun convert(holder: BaseViewHolder, bean: HomeDialogueListBeanData?) {
        // Registers tv_delete so its taps reach the adapter's child-click listener, not the row
        // click.
        holder.addOnClickListener(R.id.tv_delete)
        holder.setText(R.id.tv_title, bean!!.sessionName).setText(R.id.tv_sub_name, "${bean.lastInfo}")
    }
}
