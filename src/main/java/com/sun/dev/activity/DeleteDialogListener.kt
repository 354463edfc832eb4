/*
 * Handles the confirm and cancel buttons of a PermissionsTipsDialog used to delete the exercise
 * shown in ExerBankActivity. Confirm dismisses the dialog, shows the progress bar and asks the
 * presenter to delete by the current item's examId. Every callback hides the bar; success also
 * removes the item and scrolls.
 */
package com.sun.dev.activity

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.sun.dev.base.BasePresenter
import com.sun.dev.dialog.PermissionsTipsDialog
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.util.ToastUtil

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class DeleteDialogListener(private val dialog: PermissionsTipsDialog, private val activity: ExerBankActivity): PermissionsTipsDialog.OnDialogClickListener{
    override fun onSureClickListener() {
        dialog.dismiss()
        activity.llProgress.visibility = View.VISIBLE
        // Deletes the entry at currentIndex.
        activity.presenter.delete(activity.list[activity.currentIndex].examId.toString(), object : BasePresenter.CallBack {
            override fun suc(data: Any?) {
                super.suc(data)
                // UI work is launched on the activity's lifecycleScope, so it does not run once
                // the activity is destroyed.
                activity.lifecycleScope.launch {
                    activity.llProgress.visibility = View.GONE
                    // currentIndex is read again when the result arrives, not captured when the
                    // delete started.
                    activity.deleteItemAndScroll(activity.currentIndex)
                }
            }

            override fun error(data: String?) {
                super.error(data)
                activity.lifecycleScope.launch {
                    activity.llProgress.visibility = View.GONE // 隐藏加载进度条
                    ToastUtil.ShortToast(activity, data.toString())
                }
            }

            override fun areltePop(msg: String) {
                super.areltePop(msg)
                // The message and activity go out as a ResultErrorEvent for an EventBus subscriber
                // to handle.
                EventBus.getDefault().post(ResultErrorEvent(msg, activity))
                activity.lifecycleScope.launch {
                    activity.llProgress.visibility = View.GONE
                }
            }
        })
    }

    override fun onCancelClickListener() {
        dialog.dismiss()
    }
}
