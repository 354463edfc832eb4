/*
 * Hides the progress overlay, long-toasts and logs the download result, then calls outPortSuc to
 * continue.
 */
package com.sun.dev.activity

import android.util.Log
import android.view.View
import com.sun.dev.util.ToastUtil

fun ImportHistoryActivity.downloadSuccess(data: Any?) {
    llProgress.visibility = View.GONE
    ToastUtil.LongToast(
        this,
        "下载成功：$data"
    )
    Log.i(packageName, "下载成功---${data}")

    outPortSuc()


}
