/*
 * ViewModel factory that builds a LoginViewModel from the activity and repository it was given.
 */
package com.sun.dev.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LoginVMFactory(private val activity: LoginActivity, val repository: LoginRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, and the cast to T is unchecked.
        return LoginViewModel(activity,repository)  as T
    }
}
