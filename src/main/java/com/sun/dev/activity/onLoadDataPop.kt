/*
 * Ends the refresh animation by calling closeAnima with false and shows no message.
 */
package com.sun.dev.activity

import com.scwang.smartrefresh.layout.SmartRefreshLayout

fun CreateHistoryActivity.onLoadDataPop(refreshLayout: SmartRefreshLayout?) {
    closeAnima(refreshLayout, false)
}
