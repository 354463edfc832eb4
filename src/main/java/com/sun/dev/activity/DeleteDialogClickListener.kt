/*
 * Handles the two buttons of a confirmation dialog shown over ExerHistoryActivity. Confirming
 * dismisses the dialog, shows llProgress and asks the activity's presenter to delete the item at
 * currentIndex by its examId; cancelling only dismisses. The callback hides llProgress on every
 * outcome: success removes the item, error shows a toast, and areltePop posts a ResultErrorEvent.
 */
package com.sun.dev.activity

import android.view.View
import com.sun.dev.base.BasePresenter
import com.sun.dev.dialog.PermissionsTipsDialog
import com.sun.dev.util.ToastUtil
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import com.sun.dev.event.ResultErrorEvent

class DeleteDialogClickListener(
    private val dialog: PermissionsTipsDialog,
    private val activity: ExerHistoryActivity
) : PermissionsTipsDialog.OnDialogClickListener {
    override fun onSureClickListener() {
        dialog.dismiss()
        activity.llProgress.visibility = View.VISIBLE

        val callBack = object : BasePresenter.CallBack {
            override fun suc(data: Any?) {
                super.suc(data)

                // The UI work is launched in the activity's lifecycleScope, so it is cancelled
                // rather than run once the activity has been destroyed.
                activity.lifecycleScope.launch {
                    activity.llProgress.visibility = View.GONE
                    activity.deleteItemAndScroll(activity.currentIndex)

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
        // currentIndex is read here and read again in suc, so it must not change while the request
        // is pending.
        activity.presenter.delete(
            activity.list[activity.currentIndex].examId.toString(),
            callBack
        )
    }

    override fun onCancelClickListener() {
        dialog.dismiss()
    }
}
