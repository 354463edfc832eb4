/*
 * Ignores the requested modelClass and always builds a Home2ViewModel from the stored activity and
 * repository, cast unchecked to T.
 */
package com.sun.dev.fragment.home2

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class Home2VMFactory(val activity: Activity, val repository: Home2Repository) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return Home2ViewModel(activity, repository) as T
    }
}
