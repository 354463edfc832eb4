/*
 * Suspend action that only hides the activity's llProgress; its scope argument is ignored.
 */
package com.sun.dev.activity

import android.view.View
import kotlinx.coroutines.CoroutineScope

class PresenterAreltePopAction(private val activity: ExerHistoryActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.llProgress.visibility = View.GONE
    }
}
