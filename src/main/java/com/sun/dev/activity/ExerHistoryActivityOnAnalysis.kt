/*
 * Shows the server's analysis of a history exercise. On success it parses the reply as JSON and
 * renders its "data" string as Markdown into the given TextView. On error it shows the message as
 * a toast, and on an alert it posts a ResultErrorEvent. Each path hides the activity's progress
 * bar.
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

class ExerHistoryActivityOnAnalysis(private val activity: ExerHistoryActivity,
                                    private val view: TextView
) : BasePresenter.CallBack {
    override fun suc(data: Any?) {
        super.suc(data)
        val json = JSONObject(data.toString())
        val msg = json.getString("data")
        // The view work is launched in the activity's lifecycleScope, which runs on the main
        // thread and is cancelled when the activity is destroyed.
        activity.lifecycleScope.launch {
            activity.llProgress.visibility = View.GONE
            Markwon.create(activity).setMarkdown(view,msg)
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
