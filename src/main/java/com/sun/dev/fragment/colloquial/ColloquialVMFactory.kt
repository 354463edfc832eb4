/*
 * Answers every create call with a ColloquialViewModel built from the held activity and
 * repository, whatever class is asked for.
 */
package com.sun.dev.fragment.colloquial

import android.app.Activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ColloquialVMFactory(
    val activity: Activity,
    val repository: ColloquialRepository
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ColloquialViewModel(activity, repository) as T
    }
}
