/*
 * Ends a failed load: it hides progress, clears isLoading and toasts the message, which is shown
 * as "null" when absent.
 */
package com.sun.dev.activity

import com.sun.dev.util.ToastUtil

import android.view.View

internal fun ExerErrorActivity.showLoadError(data: String?) {
    llProgress.visibility = View.GONE
    isLoading = false
    ToastUtil.ShortToast(this, "$data")
}
