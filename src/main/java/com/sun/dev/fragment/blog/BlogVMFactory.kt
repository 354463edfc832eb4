/*
 * Builds a BlogViewModel with the given repository and callback, whatever modelClass asks for. The
 * cast to T fits only BlogViewModel requests.
 */
package com.sun.dev.fragment.blog

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sun.dev.inter.BlogCallback

class BlogVMFactory(private val repository: BlogRepository, private val listener: BlogCallback) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BlogViewModel(repository, listener) as T
    }
}
