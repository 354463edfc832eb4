/*
 * Holds a lazily built loading dialog and the e301 LiveData, which getVipLimit sets to 100 for
 * observers.
 */
package com.sun.dev.fragment.mind

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sun.dev.R
import com.sun.dev.dialog.LoadProgressDialog

class MindViewModel1(
    private val repository: MindRepository1,
    val activity: Activity
) :
    ViewModel() {
    /**
     * Null until the first getVipLimit call; after that the same dialog is kept.
     */
    private var dialog: LoadProgressDialog? = null
    fun getVipLimit() {
        if (dialog == null)
            dialog = LoadProgressDialog(
                activity,
                activity.resources.getString(R.string.loading),
                false
            )
        // Setting value requires the main thread; observers of e301 receive 100 on each call.
        e301.value = 100
    }

    var e301: MutableLiveData<Int> = MutableLiveData()
}
