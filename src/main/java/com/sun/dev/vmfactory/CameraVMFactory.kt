/*
 * create ignores modelClass and always builds a CameraViewModel from the held activity and
 * repository, whatever class is asked for; the cast to T is unchecked, hence the suppression.
 */
package com.sun.dev.vmfactory

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sun.dev.viewmodel.CameraViewModel
import com.sun.dev.viewrepository.CameraRepository

@Suppress("UNCHECKED_CAST")
class CameraVMFactory(val activity: Activity, val repository: CameraRepository) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CameraViewModel(activity, repository) as T
}
