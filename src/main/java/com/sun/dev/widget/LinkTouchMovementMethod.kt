/*
 * Tracks one pressed TouchableSpan across a touch gesture. DOWN finds the span under the finger,
 * marks it pressed and selects its range, and MOVE off that span releases it. UP clicks the span
 * and releases it, while any other action only releases it. LinkMovementMethod's own handling is
 * never called, and every event is consumed.
 */
package com.sun.dev.widget

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

/**
 * Presses the TouchableSpan under the finger and clicks it when the finger lifts on it.
 */
class LinkTouchMovementMethod : LinkMovementMethod() {

    private var pressedSpan: TouchableSpan? = null

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // pressedSpan becomes null when the finger lands on no TouchableSpan, so the later
                // events of that gesture do nothing.
                pressedSpan = spanAt(widget, buffer, event)?.also {
                    it.setPressed(true)
                    Selection.setSelection(buffer, buffer.getSpanStart(it), buffer.getSpanEnd(it))
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (pressedSpan != null && spanAt(widget, buffer, event) != pressedSpan) {
                    release(buffer)
                }
            }
            else -> {
                if (pressedSpan != null) {
                    if (event.action == MotionEvent.ACTION_UP) {
                        pressedSpan?.onClick(widget)
                    }
                    release(buffer)
                }
            }
        }
        // Redraws so the pressed colors chosen in TouchableSpan.updateDrawState appear or clear.
        widget.invalidate()
        return true
    }

    private fun release(buffer: Spannable) {
        pressedSpan?.setPressed(false)
        pressedSpan = null
        Selection.removeSelection(buffer)
    }

    private fun spanAt(widget: TextView, buffer: Spannable, event: MotionEvent): TouchableSpan? {
        // Turns view coordinates into layout coordinates by removing the padding and adding the
        // scroll offset.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        // Before the text has a layout there is nothing to hit.
        val layout = widget.layout ?: return null
        val line = layout.getLineForVertical(y)
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        return buffer.getSpans(offset, offset, TouchableSpan::class.java).firstOrNull()
    }
}
