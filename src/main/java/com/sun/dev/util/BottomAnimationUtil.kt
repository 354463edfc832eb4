/*
 * Slides a view up from one of its own heights below into its laid-out position over 400 ms, and
 * keeps it there after the animation ends.
 */
package com.sun.dev.util

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

class BottomAnimationUtil {

    fun slideToUp(view: View) {
        // Y runs from 1 to 0 of the view's own height, so a 200 px tall view starts 200 px lower;
        // X stays at 0 throughout.
        val slide = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f
        )
        slide.duration = 400
        slide.fillAfter = true
        slide.isFillEnabled = true
        view.startAnimation(slide)
        slide.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
            }
            override fun onAnimationRepeat(animation: Animation) {
            }
            override fun onAnimationStart(animation: Animation) {
            }
        })
    }

}
