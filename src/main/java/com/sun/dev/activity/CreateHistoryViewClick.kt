package com.sun.dev.activity

import android.view.View
import kotlinx.coroutines.CoroutineScope

// Click handler that intentionally does nothing.
internal suspend inline fun CoroutineScope.createHistoryViewClick(it: View) {
}
