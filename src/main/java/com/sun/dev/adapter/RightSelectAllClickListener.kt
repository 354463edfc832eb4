/*
 * Selects all text in a right row's first helper, and does nothing while that helper is null.
 */
package com.sun.dev.adapter

import com.xiaoguang.selecttext.SelectTextHelper

internal class RightSelectAllClickListener(private val holder: SpeechRecognizerAdapter2.RightViewHolder) : SelectTextHelper.Builder.onSeparateItemClickListener {
    override fun onClick() {
        holder.mSelectableTextHelper?.selectAll()
    }
}
