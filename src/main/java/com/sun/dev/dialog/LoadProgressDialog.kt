/*
 * A Dialog subclass that sets up a title-less, transparent window with a message in init;
 * setMessage later rewrites the same TextView, for example while a load is still showing.
 */
package com.sun.dev.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.TextView

import com.sun.dev.R

/**
 * A centred spinner with a message; cancelable decides whether back or an outside touch closes it.
 */
class LoadProgressDialog(context: Context, message: String, cancelable: Boolean) : Dialog(context) {

    private val messageView: TextView

    init {
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_load_progress)
        // Transparent so only the layout's own background shows, not the default dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        messageView = findViewById(R.id.load_progress_message)
        messageView.text = message
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
    }

    fun setMessage(message: String) {
        messageView.text = message
    }
}
