/*
 * Shows plain toasts through one Toast that is created on first use and then reused. Later calls
 * only change its text and duration and show it again, and it keeps the context from the first
 * call.
 */
package com.sun.dev.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.widget.Toast

object ToastUtils {

  private var TOAST: Toast? = null

    fun show(context: Context, resourceID: Int){
      show(context, resourceID, Toast.LENGTH_SHORT)
  }

  fun show(context: Context, text: String){
      show(context, text, Toast.LENGTH_SHORT)
  }

  fun show(context: Context, resourceID: Int?, duration: Int) {
        // A null resourceID throws a NullPointerException from the !! before any toast is shown.
        show(context, context.resources.getString(resourceID!!), duration)
    }

    @SuppressLint("RestrictedApi", "ShowToast")
    fun show(context: Context, text: String, duration: Int) {
        if (TOAST == null) {
            Log.d("__show", "null")
            TOAST = Toast.makeText(context, text, duration)
        } else {
            Log.d("__show", "setText")
            TOAST!!.setText(text)
            TOAST!!.duration = duration
        }

        TOAST!!.show()
        Log.d("__show", "show")
    }



}
