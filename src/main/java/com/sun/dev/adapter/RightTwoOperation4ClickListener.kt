/*
 * When the second helper's menu item is clicked on a right row, posts an OperationTypeEvent with
 * type 4, selectedTextTwo and the row's adapter position, then resets that second helper.
 */
package com.sun.dev.adapter

import com.sun.dev.event.OperationTypeEvent
import com.xiaoguang.selecttext.SelectTextHelper
import org.greenrobot.eventbus.EventBus

internal class RightTwoOperation4ClickListener(private val holder: SpeechRecognizerAdapter2.RightViewHolder) : SelectTextHelper.Builder.onSeparateItemClickListener {
    override fun onClick() {
        EventBus.getDefault().post(OperationTypeEvent(4, holder.selectedTextTwo.toString(), holder.adapterPosition))
        holder.mSelectableTextHelperTwo?.reset()
    }
}
