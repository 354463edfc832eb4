/*
 * Builds a single Dialog in init from dialog_action_sheet. The row container and an optional
 * listener are the state shared by the methods. setItems fills the rows and replaces any earlier
 * ones, so it should run before showMenu. The listener is read at click time, so it may be set
 * before or after the rows. showMenu and dismissMenu show and hide the same dialog, so one
 * instance can be reused.
 */
package com.sun.dev.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.sun.dev.R

/**
 * A bottom sheet of choices with a cancel row. A tap on a choice closes the sheet and reports its
 * position; cancel (or back) closes it and reports onCancel.
 */
class ActionSheet(private val context: Context) {

    interface OnItemClickListener {
        fun onClickItem(position: Int)
        fun onCancel()
    }

    private val dialog = Dialog(context, R.style.MyDialog)
    private val items: LinearLayout
    private var listener: OnItemClickListener? = null

    init {
        // Inflated with no parent, so the root's layout params are dropped; the window's setLayout
        // below sizes the sheet instead.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null)
        items = view.findViewById(R.id.ll_sheet_items)
        // cancel, not dismiss, so the OnCancelListener runs and onCancel reaches the listener.
        view.findViewById<TextView>(R.id.tv_sheet_cancel).setOnClickListener { dialog.cancel() }
        dialog.setContentView(view)
        dialog.setOnCancelListener { listener?.onCancel() }
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setItems(vararg names: String) {
        // Removes old rows so that repeated calls replace rather than append; with no names, only
        // the cancel row remains.
        items.removeAllViews()
        names.forEachIndexed { position, name ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_action_sheet, items, false) as TextView
            row.text = name
            row.setOnClickListener {
                // dismiss does not fire the cancel listener, so a choice reports only onClickItem.
                // The position is the index in names; for example, the second name gives 1.
                dialog.dismiss()
                listener?.onClickItem(position)
            }
            items.addView(row)
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun showMenu() {
        dialog.show()
    }

    fun dismissMenu() {
        dialog.dismiss()
    }
}
