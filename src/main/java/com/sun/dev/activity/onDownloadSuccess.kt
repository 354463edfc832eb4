/*
 * Hides the progress bar, reports the download result in a long toast and the log, then calls
 * outPortSuc.
 */
package com.sun.dev.activity

import android.util.Log
import android.view.View
import com.sun.dev.util.ToastUtil

fun CreateHistoryActivity.onDownloadSuccess(data: Any?) {
    llProgress.visibility= View.GONE
    ToastUtil.LongToast(this,"下载成功："+data)
    Log.i(packageName,"下载成功---"+data)
    outPortSuc()
}
