/*
 * Hides the progress bar and shows the download error text as a short toast.
 */
package com.sun.dev.activity

import android.view.View
import com.sun.dev.util.ToastUtil

fun CreateHistoryActivity.onDownloadError(data: String?) {
    llProgress.visibility= View.GONE
    ToastUtil.ShortToast(this,data.toString())
}
