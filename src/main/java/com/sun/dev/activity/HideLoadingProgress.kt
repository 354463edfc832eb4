/*
 * Hides the loading progress view of ExerErrorActivity.
 */
package com.sun.dev.activity

import android.view.View

internal fun ExerErrorActivity.hideLoadingProgress() {
    llProgress.visibility = View.GONE
}
