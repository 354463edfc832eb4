/*
 * Passes a right row's second selection helper and its stored second selected text to the holder's
 * copy method.
 */
package com.sun.dev.adapter

import com.xiaoguang.selecttext.SelectTextHelper

internal class RightTwoCopyClickListener(private val holder: SpeechRecognizerAdapter2.RightViewHolder) : SelectTextHelper.Builder.onSeparateItemClickListener {
    override fun onClick() {
        holder.copy(holder.mSelectableTextHelperTwo, holder.selectedTextTwo)
    }
}
