/*
 * Handles the presenter's reply to a create-history request. Each outcome hides the progress
 * layout. Success passes the result text to the activity's download, an error toasts the message,
 * and areltePop posts a ResultErrorEvent on the default EventBus.
 */
package com.sun.dev.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.sun.dev.base.BasePresenter
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.util.ToastUtil
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class CreateHistoryCallback(val activity: CreateHistoryActivity) : BasePresenter.CallBack {
    override fun suc(data: Any?) {
        super.suc(data)
        activity.lifecycleScope.launch {
            activity.llProgress.visibility = View.GONE
        }
        // This runs on the calling thread, outside the launched block, so download may start
        // before the progress layout is hidden; a null result arrives as the text "null".
        activity.download(data.toString())
    }

    override fun error(data: String?) {
        super.error(data)
        activity.lifecycleScope.launch {
            activity.llProgress.visibility = View.GONE
            ToastUtil.ShortToast(activity, data.toString())
        }
    }

    override fun areltePop(msg: String) {
        super.areltePop(msg)
        EventBus.getDefault().post(ResultErrorEvent(msg,activity))
        activity.lifecycleScope.launch {
            activity.llProgress.visibility = View.GONE
        }
    }
}
