/*
 * Relays presenter results back to ImportHistoryActivity, hiding its progress layout on every
 * outcome inside the activity's lifecycle scope. Success hands the result text to download, error
 * shows it as a toast, and areltePop posts a ResultErrorEvent.
 */
package com.sun.dev.activity

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.sun.dev.base.BasePresenter
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.util.ToastUtil

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class DownloadCallBack(private val activity: ImportHistoryActivity) : BasePresenter.CallBack {
    override fun suc(data: Any?) {
        super.suc(data)
        activity.lifecycleScope.launch {
            activity.llProgress.visibility = View.GONE
        }
        // This runs outside the launched block. A null result arrives as the text "null", since
        // toString on a null Any? returns that.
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
        // The event is posted before the progress layout is hidden.
        EventBus.getDefault().post(ResultErrorEvent(msg, activity))
        activity.lifecycleScope.launch {
            activity.llProgress.visibility = View.GONE
        }
    }
}
