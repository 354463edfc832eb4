/*
 * A Context-taking function object that, half a second after being invoked, simulates a tap on the
 * holder's iv_content view.
 */
package com.sun.dev.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

class ClickContentDelayed(private val holder: RecyclerView.ViewHolder) : (Context) -> Unit {
    override fun invoke(context: Context) {
        // The cast throws ClassCastException for any other holder type.
        val holder = this.holder as SpeechRecognizerAdapter2.LeftViewHolder
        holder.iv_content?.postDelayed({
            holder.iv_content?.performClick()
        }, 500L)
    }
}
