/*
 * create ignores modelClass and always builds a CreateSessionViewModel, which takes the concrete
 * CreateSessionActivity rather than any Activity; the cast to T is unchecked, hence the
 * suppression.
 */
package com.sun.dev.vmfactory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sun.dev.activity.CreateSessionActivity
import com.sun.dev.viewmodel.CreateSessionViewModel
import com.sun.dev.viewrepository.CreateSessionRepository

@Suppress("UNCHECKED_CAST")
class CreateSessionVMFactory(val activity: CreateSessionActivity, val repository: CreateSessionRepository) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CreateSessionViewModel(activity, repository) as T
}
