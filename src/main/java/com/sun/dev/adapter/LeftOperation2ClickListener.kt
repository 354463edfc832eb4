/*
 * When the first helper's menu item is clicked on a left row, posts an OperationTypeEvent with
 * type 2, the stored selected text and the row's adapter position, then resets that helper.
 */
package com.sun.dev.adapter

import com.sun.dev.event.OperationTypeEvent
import com.xiaoguang.selecttext.SelectTextHelper
import org.greenrobot.eventbus.EventBus

internal class LeftOperation2ClickListener(private val holder: SpeechRecognizerAdapter2.LeftViewHolder) : SelectTextHelper.Builder.onSeparateItemClickListener {
    override fun onClick() {
        EventBus.getDefault().post(OperationTypeEvent(2, holder.selectedText.toString(), holder.adapterPosition))
        holder.mSelectableTextHelper?.reset()
    }
}
