/*
 * Shows custom toasts. Text toasts inflate a layout with a label and sit below centre. Image
 * toasts put an icon in front of the platform's default text. Both kinds share one cached Toast,
 * and each new toast cancels the previous one, so only the latest is visible. The resource-id
 * overloads resolve the string and then use the text path.
 */
package com.sun.dev.util

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.sun.dev.R

object ToastUtil {
    /**
     * Written by both creators, so a text toast and an image toast also cancel each other.
     */
    private var toast: Toast? = null

    fun ShortToast(context: Context?, text: String?) {
        createTextToast(context, text, false)
    }

    fun ShortToast(context: Context, resID: Int) {
        ShortToast(context, context.getString(resID))
    }

    fun LongToast(context: Context?, text: String?) {
        createTextToast(context, text, true)
    }

    fun LongToast(context: Context, resID: Int) {
        LongToast(context, context.getString(resID))
    }

    fun ToastWithImage(context: Context, imgID: Int, message: String?) {
        createImageToast(context, imgID, message)
    }

    private fun createTextToast(context: Context?, text: String?, longShow: Boolean) {
        // A null context shows nothing, and a failure while inflating or showing is printed
        // instead of thrown.
        if (context == null) {
            return
        }
        try {
            @SuppressLint("InflateParams") val layout =
                LayoutInflater.from(context.applicationContext)
                    .inflate(R.layout.layout_toast_default, null, false)
            val toastInfo = layout.findViewById<View>(R.id.toast_info) as TextView
            toastInfo.text = text
            if (toast != null) {
                toast!!.cancel()
                toast = null
            }
            toast = Toast(context.applicationContext)
            toast!!.view = layout
            // With CENTER gravity, the y offset from dp_60 (in pixels) moves the toast that far
            // below the screen centre.
            toast!!.setGravity(
                Gravity.CENTER,
                0,
                context.resources.getDimension(R.dimen.dp_60).toInt()
            )
            if (longShow)
                toast!!.duration = Toast.LENGTH_LONG
            else
                toast!!.duration = Toast.LENGTH_SHORT
            toast!!.show()
        } catch (e: Exception) {
            // Only errors on the text path are caught here; createImageToast has no such handling,
            // so its failures reach the caller.
            e.printStackTrace()
        }

    }

    private fun createImageToast(context: Context, imgID: Int, message: String?) {
        if (toast != null) {
            toast!!.cancel()
            toast = null
        }
        toast = Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT)
        toast!!.setGravity(Gravity.CENTER, 0, 0)
        // An imgID of 0 shows plain text with the default background, as does a platform whose text
        // toasts have no view.
        if (imgID != 0 && toast!!.view is LinearLayout) {
            val toastView = toast!!.view as LinearLayout
            val imageView = ImageView(context.applicationContext)
            imageView.setImageResource(imgID)
            // Index 0 places the image before the message text, and the background is replaced
            // only when an image is added.
            toastView.addView(imageView, 0)
            toastView.background =
                context.applicationContext.getDrawable(R.drawable.style_t80_solid_layout)
        }
        toast!!.show()
    }
}
