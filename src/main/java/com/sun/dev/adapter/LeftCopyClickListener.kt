/*
 * Passes a left row's first selection helper and its stored selected text to the holder's copy
 * method.
 */
package com.sun.dev.adapter

import com.xiaoguang.selecttext.SelectTextHelper

internal class LeftCopyClickListener(private val holder: SpeechRecognizerAdapter2.LeftViewHolder) : SelectTextHelper.Builder.onSeparateItemClickListener {
    override fun onClick() {
        holder.copy(holder.mSelectableTextHelper, holder.selectedText)
    }
}
