/*
 * Suspend action that hides llProgress and shows the message captured at construction as a toast;
 * a null message appears as "null".
 */
package com.sun.dev.activity

import android.view.View
import com.sun.dev.util.ToastUtil
import kotlinx.coroutines.CoroutineScope

class PresenterErrorAction(private val activity: ExerHistoryActivity, private val data: String?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.llProgress.visibility = View.GONE
        ToastUtil.ShortToast(activity, data.toString())
    }
}
