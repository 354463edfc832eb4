/*
 * Builds MindPreviewModel with the given activity and repository for ViewModelProvider.
 */
package com.sun.dev.fragment.mind

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MindPreviewVMFactory(
    val activity: MindPreviewActivity,
    val repository: MindPreviewRepository
) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is ignored and the cast is unchecked, so this factory fits only requests for
     * MindPreviewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MindPreviewModel(activity, repository) as T
    }
}
