/*
 * Builds an ExerConfigViewModel from the held activity alone, whatever class is requested; the
 * cast to T is unchecked, hence the suppression.
 */
package com.sun.dev.vmfactory

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sun.dev.viewmodel.ExerConfigViewModel

@Suppress("UNCHECKED_CAST")
class ExerConfigFactory(val activity: Activity) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T = ExerConfigViewModel(activity) as T
}
