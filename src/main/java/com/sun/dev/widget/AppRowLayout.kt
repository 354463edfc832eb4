package com.sun.dev.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.sun.dev.R

/**
 * A settings row: title (android:text in the layout), a small second title, and the value
 * row_content_tv on the right with an arrow.
 */
class AppRowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val title: TextView
    val title2: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.widget_app_row_layout, this, true)
        title = findViewById(R.id.row_title)
        title2 = findViewById(R.id.row_title2)
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        title.text = a.getText(0)
        a.recycle()
        isClickable = true
    }
}
