/*
 * Callable as a suspend (scope, view) function; invoking it does nothing.
 */
package com.sun.dev.activity

import android.view.View
import kotlinx.coroutines.CoroutineScope

class ExerHistoryViewClickHandler: suspend (CoroutineScope, View) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, view: View) {

    }
}
