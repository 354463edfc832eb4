/*
 * Copies selection callbacks from a left row's second text helper into shared state. The selected
 * text goes into holder.selectedTextTwo, where the second helper's copy and operation buttons read
 * it. Dismissal clears the isSelectTextHelper flag for the whole adapter. URL clicks start an
 * ACTION_VIEW intent, and a reset or a custom-popup dismissal posts
 * SelectTextEvent("dismissAllPop").
 */
package com.sun.dev.adapter

import android.content.Intent
import android.net.Uri
import android.view.View
import com.sun.dev.selecttextview.SelectTextEvent
import com.xiaoguang.selecttext.SelectTextHelper
import org.greenrobot.eventbus.EventBus

internal class LeftTwoSelectListener(private val holder: SpeechRecognizerAdapter2.LeftViewHolder, private val adapter: SpeechRecognizerAdapter2) : SelectTextHelper.OnSelectListener {
    override fun onClick(v: View, originalContent: CharSequence) {}
    override fun onLongClick(v: View) {}
    /**
     * Each new selection replaces the previous one, and it is kept apart from selectedText, which
     * the first helper's listener fills.
     */
    override fun onTextSelected(content: CharSequence) {
        holder.selectedTextTwo = content.toString()
    }
    override fun onScrolling() {
        // The runnable is created but never posted.
        val runnable = Runnable { holder.mSelectableTextHelperTwo!!.reset() }
    }

    override fun onDismiss() {
        // This is the same class-level flag that the first helper's listener clears, so closing
        // either helper resets it for all rows.
        SpeechRecognizerAdapter2.isSelectTextHelper = false
    }

    override fun onClickUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        adapter.context.startActivity(intent)
    }

    override fun onSelectAllShowCustomPop() {}

    override fun onReset() {
        EventBus.getDefault().post(SelectTextEvent("dismissAllPop"))
    }

    override fun onDismissCustomPop() {
        EventBus.getDefault().post(SelectTextEvent("dismissAllPop"))
    }
}
