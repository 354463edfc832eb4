/*
 * Converts dp to whole pixels using the display density; both Int overloads widen to Float and
 * share one rounding rule.
 */
package com.sun.dev.util

import android.content.Context

object DensityUtil {

    fun dpToPx(context: Context, dp: Int): Int = dip2px(context, dp.toFloat())

    fun dip2px(context: Context, dp: Int): Int = dip2px(context, dp.toFloat())

    // Rounded to the nearest pixel.
    fun dip2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
