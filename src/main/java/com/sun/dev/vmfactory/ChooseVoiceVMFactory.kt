/*
 * create ignores modelClass and always builds a ChooseVoiceViewModel from the held activity and
 * repository, whatever class is requested; the cast to T is unchecked, hence the suppression.
 */
package com.sun.dev.vmfactory

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sun.dev.viewmodel.ChooseVoiceViewModel
import com.sun.dev.viewrepository.ChooseVoiceRepository

@Suppress("UNCHECKED_CAST")
class ChooseVoiceVMFactory(val activity: Activity, val repository: ChooseVoiceRepository) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ChooseVoiceViewModel(activity, repository) as T
}
