package com.sun.dev.widget

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * A link span drawn in normalTextColor, and in pressedTextColor on pressedBackgroundColor while
 * pressed. LinkTouchMovementMethod presses it and delivers the click.
 */
abstract class TouchableSpan(
    private val normalTextColor: Int,
    private val pressedTextColor: Int,
    private val pressedBackgroundColor: Int
) : ClickableSpan() {

    private var pressed = false

    fun setPressed(pressed: Boolean) {
        this.pressed = pressed
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = if (pressed) pressedTextColor else normalTextColor
        ds.bgColor = if (pressed) pressedBackgroundColor else 0
        ds.isUnderlineText = false
    }
}
