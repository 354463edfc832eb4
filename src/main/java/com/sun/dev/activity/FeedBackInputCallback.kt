/*
 * Passes the feedback popup's input to the activity's presenter and shows whatever reply comes
 * back as a toast.
 */
package com.sun.dev.activity

import com.sun.dev.base.BasePresenter
import com.sun.dev.pop.FeedBackPopupWindow
import com.sun.dev.util.ToastUtil
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class FeedBackInputCallback(private val activity: ExerHistoryActivity) : FeedBackPopupWindow.InputTextCallback {
    override fun result(input: String, phoneNum: String) {
        // Reports the question at currentIndex. Success and errors are shown, and no progress is
        // shown.
        activity.presenter.feedBack(
            activity.list[activity.currentIndex].examId.toString(),
            input,
            phoneNum,
            object : BasePresenter.CallBack {
                override fun suc(data: Any?) {
                    super.suc(data)
                    // The toast runs in lifecycleScope, so it is cancelled if the activity is
                    // already destroyed.
                    activity.lifecycleScope.launch {
                        ToastUtil.ShortToast(activity, data.toString())
                    }
                }

                // Unlike suc, this override skips the super call; a null message is shown as the
                // text "null" through toString.
                override fun error(data: String?) {
                    activity.lifecycleScope.launch { ToastUtil.ShortToast(activity, data.toString()) }
                }
            })
    }
}
