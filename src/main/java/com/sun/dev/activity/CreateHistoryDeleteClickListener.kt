/*
 * Confirms or cancels deleting one exam. Confirming shows the progress layout and asks the
 * presenter to delete examId, with position handed to DeleteSureCallBack; both choices dismiss the
 * dialog.
 */
package com.sun.dev.activity

import android.view.View
import com.sun.dev.dialog.PermissionsTipsDialog

class CreateHistoryDeleteClickListener constructor(
    private val dialog: PermissionsTipsDialog,
    private val activity: CreateHistoryActivity,
    private val examId: String,
    private val position: Int
) : PermissionsTipsDialog.OnDialogClickListener {
    override fun onSureClickListener() {
        dialog.showDialog()
        activity.llProgress.visibility = View.VISIBLE
        activity.presenter.delete(examId, DeleteSureCallBack(activity, position))
        dialog.dismiss()
    }

    override fun onCancelClickListener() {
        dialog.dismiss()
    }
}
