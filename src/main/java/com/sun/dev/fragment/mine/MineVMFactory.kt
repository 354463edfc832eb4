/*
 * Supplies ViewModelProvider with a MineViewModel built from the given repository and
 * MainActivity.
 */
package com.sun.dev.fragment.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sun.dev.activity.MainActivity

/**
 * 描述 : ViewModel工厂类
 */
@Suppress("UNCHECKED_CAST")
class MineVMFactory(val repository: MineRepository, val activity: MainActivity)
    : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is ignored; whatever T is asked for, a MineViewModel is returned through an
     * unchecked cast.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MineViewModel(
            repository,
            activity
        ) as T
    }

}
