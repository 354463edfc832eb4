/*
 * Clears the activity's loading flag after a failed load and toasts the error text.
 */
package com.sun.dev.activity

import com.sun.dev.util.ToastUtil

class LoadErrorTask(private val activity: ExerBankActivity, private val data: String?){
    fun run(){
        activity.isLoading = false
        ToastUtil.ShortToast(activity, data.toString())
    }
}
