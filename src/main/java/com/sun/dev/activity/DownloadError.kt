/*
 * Hides the progress overlay and toasts the error text; null shows as "null".
 */
package com.sun.dev.activity

import android.view.View
import com.sun.dev.util.ToastUtil

fun ImportHistoryActivity.downloadError(data: String?) {
    llProgress.visibility = View.GONE
    ToastUtil.ShortToast(
        this,
        "$data"
    )
}
