package com.sun.dev.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.sun.dev.R
import com.sun.dev.event.ReLoginEvent
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.util.DensityUtil
import com.sun.dev.util.SharedHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyApplication : Application() {

    companion object {
        lateinit var context: Context
    }

    private var frequencyPopup: PopupWindow? = null

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        // The two server signals: 400 (sign in again) and 301 (usage limit).
        EventBus.getDefault().register(this)
    }

    // Called only in emulated processes (such as tests), where one process runs several applications.
    override fun onTerminate() {
        EventBus.getDefault().unregister(this)
        super.onTerminate()
    }

    /**
     * Code 400: the sign-in is no longer valid. Forget the account and start over at the launcher
     * (the sign-in screen), on a fresh task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReLogin(event: ReLoginEvent) {
        SharedHelper.clearUserAccountInfo()
        val intent = packageManager.getLaunchIntentForPackage(packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    /**
     * Code 301: the usage limit was reached. Shows the limit popup at the bottom of that screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResultError(event: ResultErrorEvent) {
        val activity = event.activity as? Activity ?: return
        if (activity.isFinishing || frequencyPopup?.isShowing == true) {
            return
        }
        val contentView: View = LayoutInflater.from(activity).inflate(R.layout.popupwindow_frequency, null, false)
        if (!event.msg.isNullOrBlank()) {
            contentView.findViewById<TextView>(R.id.tv_frequency_msg).text = event.msg
        }
        val popup = PopupWindow(
            contentView,
            LinearLayout.LayoutParams.MATCH_PARENT,
            DensityUtil.dpToPx(activity, 260)
        )
        popup.animationStyle = R.style.pop_window
        popup.isFocusable = true
        popup.isOutsideTouchable = true
        contentView.findViewById<View>(R.id.tv_off).setOnClickListener { popup.dismiss() }
        contentView.findViewById<View>(R.id.tv_yes).setOnClickListener {
            popup.dismiss()
            Toast.makeText(activity, "请稍后重试", Toast.LENGTH_SHORT).show()
        }
        popup.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
        frequencyPopup = popup
    }
}
