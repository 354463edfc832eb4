/*
 * Supplies ViewModelProvider with a MyMindModel1 built from the repository, callback and activity
 * passed to the constructor.
 */
package com.sun.dev.fragment.mind

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sun.dev.inter.MyMindCallback1

@Suppress("UNCHECKED_CAST")
class MyMindVMFactory1(
    private val repository: MyMindRepository1,
    private val listener: MyMindCallback1,
    val activity: Activity
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is never read; whatever T is requested, a MyMindModel1 comes back through an
     * unchecked cast.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MyMindModel1(
            repository,
            listener,
            activity
        ) as T
    }
}
