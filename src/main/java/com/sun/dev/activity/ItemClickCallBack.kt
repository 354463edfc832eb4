/*
 * Handles the presenter reply for an item click on ImportHistoryActivity, hiding the progress
 * layout on every path inside the activity's lifecycle scope. Success parses the reply as JSON and
 * opens ExerHistoryActivity only when data.questionItems is non-empty; otherwise it shows a toast.
 * Errors are shown as toasts, and areltePop posts a ResultErrorEvent.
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

class ItemClickCallBack(private val activity: ImportHistoryActivity) : BasePresenter.CallBack {
    override fun suc(data: Any?) {
        super.suc(data)
        activity.lifecycleScope.launch {
            activity.llProgress.visibility = View.GONE
            // Parsing happens after the progress layout is hidden. A reply that is not JSON, or
            // lacks data or questionItems, throws JSONException inside this coroutine.
            val jo = JSONObject(data.toString())
            val questionItems = jo.getJSONObject("data").getJSONArray("questionItems")
            if (questionItems.length() > 0) {
                // The whole reply text is passed on, not just questionItems; a reply holding two
                // items opens the screen with the full JSON.
                ExerHistoryActivity().launcher(activity, data.toString())
            } else {
                ToastUtil.ShortToast(activity, "习题已经被您全部删除")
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
        EventBus.getDefault().post(ResultErrorEvent(msg, activity))
        activity.lifecycleScope.launch {
            activity.llProgress.visibility = View.GONE
        }
    }
}
