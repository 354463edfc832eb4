/*
 * Hides the ExerBankActivity progress bar and takes no other action.
 */
package com.sun.dev.activity

import android.view.View

class PresenterAreltePopTask(private val activity: ExerBankActivity) {
    fun run(){
        activity.llProgress.visibility = View.GONE // 隐藏加载进度条
    }
}
