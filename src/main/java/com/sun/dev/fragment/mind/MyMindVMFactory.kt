/*
 * Supplies ViewModelProvider with a MyMindModel built from the repository, callback and activity
 * passed to the constructor.
 */
package com.sun.dev.fragment.mind

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sun.dev.inter.MyMindCallback

@Suppress("UNCHECKED_CAST")
class MyMindVMFactory(
    private val repository: MyMindRepository,
    private val listener: MyMindCallback,
    val activity: Activity
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is never read; whatever T is requested, a MyMindModel comes back through an
     * unchecked cast.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MyMindModel(
            repository,
            listener,
            activity
        ) as T
    }
}
