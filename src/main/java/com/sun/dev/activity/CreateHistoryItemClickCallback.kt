/*
 * Handles the presenter's reply when a history item is opened. On success it parses the JSON body
 * and opens ExerHistoryActivity with the raw text, unless data.questionItems is empty, in which
 * case it toasts a notice instead. Errors hide the progress layout and toast the message, while
 * areltePop posts a ResultErrorEvent.
 */
package com.sun.dev.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.sun.dev.base.BasePresenter
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.util.ToastUtil
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class CreateHistoryItemClickCallback(val activity: CreateHistoryActivity) :
    BasePresenter.CallBack {
    override fun suc(data: Any?) {
        super.suc(data)
        activity.lifecycleScope.launch {
            activity.llProgress.visibility = View.GONE
            // Parsing runs inside the launched coroutine; a body without a data object or a
            // questionItems array throws a JSONException here.
            JSONObject(data.toString()).getJSONObject("data")
                .getJSONArray("questionItems").apply {
                    //已经删除了
                    if (length() <= 0) {
                        ToastUtil.ShortToast(activity, "习题已经被您全部删除")
                        return@launch
                    }
                    ExerHistoryActivity().launcher(activity, data.toString())
                }
        }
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
