/*
 * When the first helper's menu item is clicked on a right row, posts an OperationTypeEvent with
 * type 4, the stored selected text and the row's adapter position, then resets that helper.
 */
package com.sun.dev.adapter

import com.sun.dev.event.OperationTypeEvent
import com.xiaoguang.selecttext.SelectTextHelper
import org.greenrobot.eventbus.EventBus

internal class RightOperation4ClickListener(private val holder: SpeechRecognizerAdapter2.RightViewHolder) : SelectTextHelper.Builder.onSeparateItemClickListener {
    override fun onClick() {
        EventBus.getDefault().post(OperationTypeEvent(4, holder.selectedText.toString(), holder.adapterPosition))
        holder.mSelectableTextHelper?.reset()
    }
}
