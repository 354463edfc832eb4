/*
 * Hides the progress overlay and toasts the error text, which becomes "null" when absent.
 */
package com.sun.dev.activity

import android.view.View

import com.sun.dev.util.ToastUtil

internal suspend fun ExerBankActivity.showPresenterError(data: String?) {
    llProgress.visibility = View.GONE
    ToastUtil.ShortToast(this, data.toString())
}
