/*
 * Copies selection callbacks from a right row's first text helper into shared state. The selected
 * text goes into holder.selectedText, where the copy and operation buttons read it. Dismissal
 * clears the isSelectTextHelper flag for the whole adapter. URL clicks start an ACTION_VIEW
 * intent, and a reset or a custom-popup dismissal posts SelectTextEvent("dismissAllPop").
 */
package com.sun.dev.adapter

import android.content.Intent
import android.net.Uri
import android.view.View
import com.sun.dev.selecttextview.SelectTextEvent
import com.xiaoguang.selecttext.SelectTextHelper
import org.greenrobot.eventbus.EventBus

internal class RightSelectListener(private val holder: SpeechRecognizerAdapter2.RightViewHolder, private val adapter: SpeechRecognizerAdapter2) : SelectTextHelper.OnSelectListener {
    override fun onClick(v: View, originalContent: CharSequence) {}
    override fun onLongClick(v: View) {}
    /**
     * Each new selection replaces the previous one, and nothing in this listener clears it on
     * reset.
     */
    override fun onTextSelected(content: CharSequence) {
        holder.selectedText = content.toString()
    }

    override fun onScrolling() {
        // The runnable is created but never posted.
        val runnable = Runnable { holder.mSelectableTextHelper!!.reset() }
    }

    override fun onDismiss() {
        // The flag is read through the adapter class, so it is one value for left and right rows
        // alike, and any dismissal clears it.
        SpeechRecognizerAdapter2.isSelectTextHelper = false
    }

    override fun onClickUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        adapter.context.startActivity(intent)
    }

    override fun onSelectAllShowCustomPop() {

    }
    override fun onReset() {
        EventBus.getDefault().post(SelectTextEvent("dismissAllPop"))
    }

    override fun onDismissCustomPop() {
        EventBus.getDefault().post(SelectTextEvent("dismissAllPop"))
    }
}
