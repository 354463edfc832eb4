package com.sun.dev.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.sun.dev.R

/**
 * Title bar: back on the left (finishes the screen unless a listener is set), the title (android:text
 * in the layout, or setTitle) in the middle, and an image button toolbar_right, hidden until setRightImage shows it.
 */
class AppToolBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val back: TextView
    private val title: TextView
    private val right: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_app_tool_bar, this, true)
        back = findViewById(R.id.toolbar_back)
        title = findViewById(R.id.toolbar_title)
        right = findViewById(R.id.toolbar_right)
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        title.text = a.getText(0)
        a.recycle()
        back.setOnClickListener { (context as? Activity)?.finish() }
    }

    fun setTitle(text: String) {
        title.text = text
    }

    fun setRightImage(@DrawableRes resId: Int) {
        right.setImageResource(resId)
        right.visibility = View.VISIBLE
    }

    fun setRightOnclickListener(listener: (View) -> Unit) {
        right.setOnClickListener(listener)
    }

    fun setBackOnclickListener(listener: (View) -> Unit) {
        back.setOnClickListener(listener)
    }
}
