/*
 * Receives presenter results for an ExerBankActivity and updates one TextView. Success renders the
 * response's "data" field as Markdown, error toasts the message, and areltePop posts a
 * ResultErrorEvent on the default EventBus. Every path hides the activity's progress overlay
 * inside lifecycleScope, so the UI work runs under the activity's lifecycle.
 */
package com.sun.dev.activity

import android.view.View
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.sun.dev.base.BasePresenter
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.util.ToastUtil

import io.noties.markwon.Markwon

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ExerBankAnalysisCallBack(private val activity: ExerBankActivity,
                               private val view: TextView) : BasePresenter.CallBack {
    override fun suc(data: Any?) {
        super.suc(data)
        // Building the JSONObject and calling getString throw JSONException on non-JSON text or a
        // missing "data" key.
        val jsonObject = JSONObject(data.toString())
        val msg = jsonObject.getString("data")
        activity.lifecycleScope.launch {
            activity.llProgress.visibility = View.GONE
            Markwon.create(activity).setMarkdown(view, msg)
            ToastUtil.ShortToast(activity, "解析已生成，请滑动页面查看")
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
