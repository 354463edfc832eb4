/*
 * Ends a successful load by hiding progress, clearing isLoading and passing the data as text to
 * refreshRecycle.
 */
package com.sun.dev.activity

import android.view.View

internal fun ExerErrorActivity.showLoadSuccess(data: Any?) {
    llProgress.visibility = View.GONE
    isLoading = false
    refreshRecycle("$data")
}
