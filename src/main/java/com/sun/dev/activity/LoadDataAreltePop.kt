/*
 * Stops the refresh layout's animation through closeAnima with false, as loadDataError does.
 */
package com.sun.dev.activity

import com.scwang.smartrefresh.layout.SmartRefreshLayout

fun ImportHistoryActivity.loadDataAreltePop(refreshLayout: SmartRefreshLayout?){
    closeAnima(refreshLayout,false)
}
