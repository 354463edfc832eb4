package com.sun.dev.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * The scrolling notice text of fragment_main_home; the code calls nothing beyond TextView.
 */
class VerticalScrollTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextView(context, attrs)
