package com.sun.dev.activity

import android.view.View

import com.sun.dev.dialog.PermissionsTipsDialog

/**
 * Confirming shows the progress bar, starts the delete and closes the dialog; DeleteResultCallBack
 * receives the item position.
 */
class DeleteConfirmListener(private val dialog: PermissionsTipsDialog, val activity: ImportHistoryActivity, val examId: String,val position: Int) :
    PermissionsTipsDialog.OnDialogClickListener {
    override fun onSureClickListener() {
        dialog.showDialog()
        activity.llProgress.visibility = View.VISIBLE
        activity.prensenter.delete(examId,DeleteResultCallBack(activity, position))
        dialog.dismiss()
    }

    override fun onCancelClickListener() {
        dialog.dismiss()
    }

}
