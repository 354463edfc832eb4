/*
 * Builds a GenerationMindModel from the stored repository and activity whatever class is
 * requested, and returns it through an unchecked cast to T.
 */
package com.sun.dev.fragment.mind

import android.app.Activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class GenerationMindVMFactory(
    val repository: GenerationMindRepository,
    val activity: Activity
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return GenerationMindModel(
            repository,
            activity
        ) as T
    }
}
