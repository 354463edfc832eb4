/*
 * Adds SizeUtil's status bar height to a view's layout height, then reassigns the params so the
 * new height takes effect.
 */
@file:JvmName("SizeUtilKt")

package com.sun.dev.util

import android.view.View
import android.view.ViewGroup

/*View Extend*/
fun View.fitTransparentStatus() {
    val height = SizeUtil.getStatusHeight(context)
    val l: ViewGroup.LayoutParams = layoutParams
    l.height += height
    layoutParams = l
}
