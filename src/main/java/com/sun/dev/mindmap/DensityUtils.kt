package com.sun.dev.mindmap

import android.content.Context

object DensityUtils {

    // Rounded to the nearest pixel.
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
