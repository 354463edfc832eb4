/*
 * Handles the confirm and cancel buttons of a delete dialog for two screens. The private
 * constructor stores the host as Any, and each public constructor fixes it to one activity type,
 * so onSureClickListener chooses its path by a type check. On ImportHistoryActivity the stored
 * exam id and position drive the delete. On ExerErrorActivity the id comes from the item at
 * currentIndex when confirm is pressed.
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

internal class DeleteConfirmListener private constructor(
    private val dialog: PermissionsTipsDialog,
    private val host: Any, private val examId: String, private val position: Int
) : PermissionsTipsDialog.OnDialogClickListener {
    /**
     * The exam id and position are not read on the ExerErrorActivity path.
     */
    constructor(dialog: PermissionsTipsDialog, activity: ExerErrorActivity) : this(dialog, activity, "", -1)

    /**
     * Confirming shows the progress bar, starts the delete and closes the dialog; DeleteSureClickListener
     * receives the item position.
     */
    constructor(dialog: PermissionsTipsDialog, activity: ImportHistoryActivity, examId: String, position: Int) :
            this(dialog, activity as Any, examId, position)

    override fun onSureClickListener() {
        val activity = host
        if (activity is ImportHistoryActivity) {
            dialog.showDialog()
            activity.llProgress.visibility = View.VISIBLE
            activity.presenter.delete(examId, DeleteSureClickListener(activity, position))
            dialog.dismiss()
            return
        }
        // This cast cannot fail, because only the two public constructors set host and the other
        // type has already returned above.
        activity as ExerErrorActivity
        dialog.dismiss()
        activity.llProgress.visibility = View.VISIBLE

        activity.presenter.delete(
            "${activity.list[activity.currentIndex].examId}",
            object : BasePresenter.CallBack {
                override fun suc(data: Any?) {
                    super.suc(data)
                    // lifecycleScope runs this block on the main thread and drops it once the
                    // activity is destroyed.
                    activity.lifecycleScope.launch {
                        activity.llProgress.visibility = View.GONE
                        // currentIndex is read again here, when the result arrives, not at confirm
                        // time.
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
                    // The event is posted on the callback's own thread, before the coroutine that
                    // hides the progress view runs.
                    EventBus.getDefault().post(ResultErrorEvent(msg, activity))
                    activity.lifecycleScope.launch {
                        activity.llProgress.visibility = View.GONE
                    }
                }
            }
        )
    }

    override fun onCancelClickListener() {
        dialog.dismiss()
    }
}
