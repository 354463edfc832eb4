/*
 * Builds MindViewModel1 from a MindRepository1 and an Activity for ViewModelProvider.
 */
package com.sun.dev.fragment.mind

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MindVMFactory1(
    val repository: MindRepository1,
    val activity: Activity
) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is ignored, so any requested class receives a MindViewModel1 through an unchecked
     * cast.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MindViewModel1(repository, activity) as T
    }
}
