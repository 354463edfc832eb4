/*
 * Selects all text in a left row's second helper, and does nothing while that helper is null.
 */
package com.sun.dev.adapter

import com.xiaoguang.selecttext.SelectTextHelper

internal class LeftTwoSelectAllClickListener(private val holder: SpeechRecognizerAdapter2.LeftViewHolder) : SelectTextHelper.Builder.onSeparateItemClickListener {
    override fun onClick() {
        holder.mSelectableTextHelperTwo?.selectAll()
    }
}
