/*
 * Shows a list-loading error as a short toast, then ends the refresh animation by calling
 * closeAnima with false.
 */
package com.sun.dev.activity

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sun.dev.util.ToastUtil

fun CreateHistoryActivity.onLoadDataError(
    data: String?,
    refreshLayout: SmartRefreshLayout?
) {
    ToastUtil.ShortToast(this,data.toString())
    closeAnima(refreshLayout, false)
}
