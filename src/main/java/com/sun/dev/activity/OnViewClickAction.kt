package com.sun.dev.activity

import android.view.View

import kotlinx.coroutines.CoroutineScope

/**
 * Suspending, so callers must invoke it from a coroutine.
 */
class OnViewClickAction {
     // Click handler that intentionally does nothing
     suspend operator fun invoke(coroutine: CoroutineScope,view: View){}
}
