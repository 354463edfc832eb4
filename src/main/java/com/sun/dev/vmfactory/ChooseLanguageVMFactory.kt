/*
 * create ignores modelClass and always builds a ChooseLanguageViewModel from the held activity and
 * repository, whatever class is requested; the cast to T is unchecked, hence the suppression.
 */
package com.sun.dev.vmfactory

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sun.dev.viewmodel.ChooseLanguageViewModel
import com.sun.dev.viewrepository.ChooseLanguageRepository

@Suppress("UNCHECKED_CAST")
class ChooseLanguageVMFactory(val activity: Activity, val repository: ChooseLanguageRepository) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ChooseLanguageViewModel(activity, repository) as T
}
