/*
 * Shows NoteslistBeanList notes with row backgrounds that alternate by position, plus a
 * one-character label chosen by noteType. Taps on tv_delete go through the adapter's child-click
 * mechanism. Taps on iv_close call onClose with the holder's position at the time of the click.
 */
package com.sun.dev.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sun.dev.R
import com.sun.dev.bean.NoteslistBeanList

class MyMindAdapter(val mList:List<NoteslistBeanList>,
val onClose: (position: Int) -> Unit):BaseQuickAdapter<NoteslistBeanList,BaseViewHolder>(R.layout.item_mind_my,mList) {

    override fun convert(helper: BaseViewHolder, item: NoteslistBeanList?) {
        // Even layout positions (0, 2, …) get bg_white22 and odd ones get bg_white2.
        if (helper.layoutPosition%2==0){
            helper.itemView.setBackgroundResource(R.drawable.bg_white22)
        }else{
            helper.itemView.setBackgroundResource(R.drawable.bg_white2)
        }
        // tv_delete clicks go to the adapter's child-click listener; iv_close clicks go to onClose
        // instead.
        helper.addOnClickListener(R.id.tv_delete)
        helper.setText(R.id.tv_mymind_name,item!!.inputText)

        val tv_mymind_name = helper.getView<TextView>(R.id.tv_mymind_name)
        // Types 1 to 4 replace the inputText set above with a fixed label; any other noteType
        // leaves inputText showing.
        if (item.noteType == 1){
            tv_mymind_name.text = "翻"
        }else if (item.noteType==2){
            tv_mymind_name.text = "纠"
        }else if (item.noteType==3){
            tv_mymind_name.text = "解"
        }else if (item.noteType==4){
            tv_mymind_name.text = "题"
        }

        val iv_close = helper.getView<ImageView>(R.id.iv_close)
        iv_close.setOnClickListener {
            // adapterPosition is read when the click happens, so it reflects items inserted or
            // removed after the row was bound.
            onClose(helper.adapterPosition)
        }
    }
}
