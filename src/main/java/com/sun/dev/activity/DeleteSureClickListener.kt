/*
 * Handles the result of a delete request for one row of ImportHistoryActivity. Success removes
 * that row from activity.list and refreshes the adapter, error toasts the message, and areltePop
 * posts a ResultErrorEvent. All three hide llProgress.
 */
package com.sun.dev.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.sun.dev.base.BasePresenter
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.util.ToastUtil
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class DeleteSureClickListener(var activity: ImportHistoryActivity, position: Int) :
    BasePresenter.CallBack {

    var position = 0
    override fun suc(data: Any?) {
        super.suc(data)
        // lifecycleScope launches on the main thread, so the view and list changes happen there.
        activity.lifecycleScope.launch {
            activity.llProgress.visibility = View.GONE
            // Skips removal when position is out of range, e.g. position 3 with a 3-item list.
            if (position >= 0 && position < activity.list.size) {
                activity.list.removeAt(position)
                activity.adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun error(data: String?) {
        super.error(data)
        activity.lifecycleScope.launch {
            activity.llProgress.visibility = View.GONE
            ToastUtil.ShortToast(
                activity,
                "$data"
            )
        }
    }

    override fun areltePop(msg: String) {
        super.areltePop(msg)
        EventBus.getDefault().post(
            ResultErrorEvent(
                msg, activity
            )
        )
        activity.lifecycleScope.launch {
            activity.llProgress.visibility = View.GONE
        }
    }

    init {
        this.position = position
    }
}
