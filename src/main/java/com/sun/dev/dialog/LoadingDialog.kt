/*
 * Shows a full-window, transparent dialog with an image spinning in place, for use while work is
 * in progress. All setup runs from the init block during construction, so the dialog is ready as
 * soon as it is created. The back key is ignored.
 */
package com.sun.dev.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import com.sun.dev.R

class LoadingDialog constructor(context: Context) : Dialog(context) {
    /**
     * Left empty so the back key cannot close the dialog.
     */
    override fun onBackPressed() {}

    private fun init(){
        requestWindowFeature(Window.FEATURE_NO_TITLE)//去掉标题
        setContentView(R.layout.dialog_loading_util)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        window?.setGravity(Gravity.CENTER)
        val loadingImg = findViewById<ImageView>(R.id.loading_img)
        // Pivot values of 0.5 relative to the view itself put the centre of rotation at the centre
        // of the image.
        val ra = RotateAnimation(0f,360f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f)
        ra.duration = 1000
        ra.interpolator = LinearInterpolator()
        // With a 1000 ms duration, a linear interpolator and a repeat count of -1 (infinite), the
        // image turns once per second at a steady speed for as long as the view shows it.
        ra.repeatCount = -1
        loadingImg.startAnimation(ra)
    }

    /**
     * Runs after the Dialog constructor, so the window exists when init requests the no-title
     * feature before setContentView.
     */
    init {
        init()
    }
}
