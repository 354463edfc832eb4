/*
 * Sends the feedback text and phone number typed into FeedBackPopupWindow to the presenter, tagged
 * with the examId of the item at the activity's currentIndex, and toasts the reply.
 */
package com.sun.dev.activity

import androidx.lifecycle.lifecycleScope

import com.sun.dev.base.BasePresenter
import com.sun.dev.pop.FeedBackPopupWindow
import com.sun.dev.util.ToastUtil

import kotlinx.coroutines.launch

class FeedBackInputListener(private val activity: ExerBankActivity): FeedBackPopupWindow.InputTextCallback{
    override fun result(
        input: String,
        phoneNum: String
    ) {
        // Success and errors are shown; other outcomes use the CallBack defaults.
        activity.presenter.feedBack(activity.list[activity.currentIndex].examId.toString(), input, phoneNum, object : BasePresenter.CallBack{
            override fun suc(data: Any?) {
                super.suc(data)
                activity.lifecycleScope.launch {
                    ToastUtil.ShortToast(activity, data.toString())
                }
            }

            // Unlike suc, this override skips the super call, so the CallBack default for errors
            // does not run.
            override fun error(data: String?) {
                activity.lifecycleScope.launch { ToastUtil.ShortToast(activity, data.toString()) }
            }
        })
    }

}
