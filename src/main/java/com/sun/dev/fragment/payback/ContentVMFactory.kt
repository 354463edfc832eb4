/*
 * Builds a ContentViewModel around the given repository for whatever class is asked for; callers
 * must request ContentViewModel.
 */
package com.sun.dev.fragment.payback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
class ContentVMFactory(private val repository: ContentRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ContentViewModel(repository) as T
}
