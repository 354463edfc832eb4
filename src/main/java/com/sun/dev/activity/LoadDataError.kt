/*
 * Toasts the load error text, then closes the refresh layout's animation through closeAnima with
 * false.
 */
package com.sun.dev.activity

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sun.dev.util.ToastUtil

fun ImportHistoryActivity.loadDataError(data: String?, refreshLayout: SmartRefreshLayout?){
    ToastUtil.ShortToast(
        this,
        "$data"
    )
    closeAnima(refreshLayout,false)
}
