package com.sun.dev.util

import android.content.Context

object SizeUtil {

    /**
     * The status bar height in px, from the system's dimen; 0 when the system has none.
     */
    fun getStatusHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
