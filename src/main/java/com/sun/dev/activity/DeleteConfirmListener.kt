package com.sun.dev.activity

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.sun.dev.base.BasePresenter
import com.sun.dev.dialog.PermissionsTipsDialog
import com.sun.dev.enty.QuestionItem
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.util.ToastUtil

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

internal class DeleteConfirmListener(
    private val dialog: PermissionsTipsDialog,
    private val activity: ExerErrorActivity
) : PermissionsTipsDialog.OnDialogClickListener {

    override fun onSureClickListener() {
        dialog.dismiss()
        activity.llProgress.visibility = View.VISIBLE

        // currentIndex is read here and again on success; if it changes in between, a different
        // row is removed.
        activity.presenter.delete(
            "${(activity.list[activity.currentIndex] as QuestionItem).examId}",
            object : BasePresenter.CallBack {
                override fun suc(data: Any?) {
                    super.suc(data)
                    // lifecycleScope runs the view updates on the main thread and drops them once
                    // the activity is destroyed.
                    activity.lifecycleScope.launch {
                        activity.llProgress.visibility = View.GONE
                        activity.deleteItemAndScroll(activity.currentIndex)
                    }
                }

                override fun error(data: String?) {
                    super.error(data)
                    activity.lifecycleScope.launch {
                        activity.llProgress.visibility = View.GONE
                        ToastUtil.ShortToast(activity, "$data")
                    }
                }

                override fun areltePop(msg: String) {
                    super.areltePop(msg)
                    // EventBus carries the message to another handler before the progress view is
                    // hidden.
                    EventBus.getDefault().post(ResultErrorEvent(msg, activity))
                    activity.lifecycleScope.launch {
                        activity.llProgress.visibility = View.GONE
                    }
                }
            }
        )
    }

    /**
     * Cancel only closes the dialog; nothing is deleted.
     */
    override fun onCancelClickListener() {
        dialog.dismiss()
    }
}
