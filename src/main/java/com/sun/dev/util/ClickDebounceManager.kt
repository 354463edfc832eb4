package com.sun.dev.util

import android.view.View

object ClickDebounceManager {

    /**
     * True when the click is allowed: the same one-second rule as ClickUtils.isFastClick.
     */
    fun isClickValid(view: View): Boolean = ClickUtils.isFastClick()
}
