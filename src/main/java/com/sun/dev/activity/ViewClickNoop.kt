/*
 * A click handler for ExerErrorActivity views that does nothing.
 */
package com.sun.dev.activity

import android.view.View

internal fun ExerErrorActivity.onViewClickNoop(view: View) { }
