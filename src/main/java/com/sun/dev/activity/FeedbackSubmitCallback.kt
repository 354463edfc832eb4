/*
 * Sends feedback text and a phone number for the exam item at currentIndex through the presenter,
 * and shows the result as a toast.
 */
package com.sun.dev.activity

import androidx.lifecycle.lifecycleScope

import com.sun.dev.base.BasePresenter
import com.sun.dev.pop.FeedBackPopupWindow
import com.sun.dev.util.ToastUtil

import kotlinx.coroutines.launch

internal class FeedbackSubmitCallback(
    private val activity: ExerErrorActivity
) : FeedBackPopupWindow.InputTextCallback {

    override fun result(input: String, phoneNum: String) {
        // The exam id is taken when the popup calls result, not when the popup is opened.
        activity.presenter.feedBack(
            "${activity.list[activity.currentIndex].examId}",
            input,
            phoneNum,
            object : BasePresenter.CallBack {
                // Success and errors are shown here; other outcomes use the CallBack defaults,
                // and no progress view is shown.
                override fun suc(data: Any?) {
                    super.suc(data)
                    activity.lifecycleScope.launch {
                        ToastUtil.ShortToast(activity, "$data")
                    }
                }

                override fun error(data: String?) {
                    // Unlike suc, this does not call the CallBack default first, and a null
                    // message is shown as "null".
                    activity.lifecycleScope.launch { ToastUtil.ShortToast(activity, "$data") }
                }
            }
        )
    }
}
