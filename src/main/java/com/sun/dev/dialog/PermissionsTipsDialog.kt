/*
 * Shows a centered modal dialog with a title, a scrollable message and cancel and submit buttons,
 * sized to three quarters of the screen width. The init block inflates the layout, sizes the
 * window, caches the child views and wires both buttons to whatever OnDialogClickListener is set
 * when the click happens. Because of that, the listener may be attached after construction. The
 * public setters adjust the cached views afterwards; each uses a safe call, so a null view is
 * skipped. Neither button dismisses the dialog here; that is left to the listener.
 */
package com.sun.dev.dialog

import android.app.Activity
import android.app.Dialog
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.sun.dev.R
import com.sun.dev.util.DensityUtil

class PermissionsTipsDialog(activity: Activity, message: String) :
    Dialog(activity, R.style.MyDialog) {
    var titleView:TextView? = null
    var bottomLine:View?= null
    var firstContentValue:TextView? = null
    var dialogCancel:TextView? = null
    var dialogSubmit:TextView? = null
    var scrollView:NestedScrollView? = null
    private val scale = 0.75f
    private var mOnClickListener: View.OnClickListener? = null

    /**
     * Callbacks for the two buttons: onSureClickListener fires from dialogSubmit,
     * onCancelClickListener from dialogCancel.
     */
    interface OnDialogClickListener{
        fun onCancelClickListener()
        fun onSureClickListener()
    }

    private var onDialogClickListener:OnDialogClickListener? = null

    fun showDialog(){
        // Avoids calling show() again on a dialog that is already showing.
        if(!isShowing){
            show()
        }
    }

    fun setDialogSubmitText(submitText: String){
        dialogSubmit?.text = submitText
    }

    fun setGoneTitle(){
        titleView?.visibility = View.GONE
    }

    fun setCancelBtnGone(){
        dialogCancel?.visibility = View.GONE
        bottomLine?.visibility = View.GONE
    }

    fun setTitleText(title: String){
        titleView?.text = title
    }

    fun setCancelText(title: String){
        dialogCancel?.text = title
    }

    fun setContentTextLeft(){
        // The gravity change is posted to the view's message queue, so it runs later on the UI
        // thread rather than immediately.
        firstContentValue?.post{
            firstContentValue?.gravity = Gravity.LEFT
        }
    }

    fun setCancelTextColor(resId:Int){
        dialogCancel?.setTextColor(context.resources.getColor(resId))
    }

    fun setSubmitTextColor(resId:Int){
        dialogSubmit?.setTextColor(context.resources.getColor(resId))
    }

    fun setOnDialogClickListener(onDialogClickListener: OnDialogClickListener?){
        this.onDialogClickListener = onDialogClickListener
    }

    fun setScrollViewHeight(height:Float){
        // The value goes through DensityUtil.dip2px before it is written into the scroll view's
        // existing layout params; if those params are null, nothing is set.
        scrollView?.layoutParams?.height = DensityUtil.dip2px(context,height)
    }

    fun hideContentLayout(isHide:Boolean){
        if(isHide){
            scrollView?.visibility = View.GONE
        }else{
            scrollView?.visibility = View.VISIBLE
        }
    }

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_permissions_message_tips, null)
        setContentView(contentView)
        val mWindow = window
        val outMetrics = DisplayMetrics()
        val mWindowManager = mWindow!!.windowManager
        mWindowManager.defaultDisplay.getMetrics(outMetrics)
        val params = mWindow.attributes
        // Only the width is changed, to 75% of the display width; for example, 1080 px gives 810
        // px. The height stays as the window attributes already had it.
        params.width = (outMetrics.widthPixels * scale).toInt()
        params.gravity = Gravity.CENTER
        mWindow.attributes = params
        // Replaces the default window background with a transparent color, so only the inflated
        // layout is drawn.
        mWindow.setBackgroundDrawableResource(R.color.transparent)
        titleView = mWindow.findViewById(R.id.title_view)
        bottomLine = mWindow.findViewById(R.id.bottom_line)
        firstContentValue = mWindow.findViewById(R.id.first_content_value)
        dialogCancel = mWindow.findViewById(R.id.dialog_cancel)
        dialogSubmit = mWindow.findViewById(R.id.dialog_submit)
        scrollView = mWindow.findViewById(R.id.scrollView)

        // The !! unwraps require these ids to exist in the layout; a missing view throws here
        // during construction.
        firstContentValue!!.text = message
        // The listener field is read on each click, not captured now, so setOnDialogClickListener
        // may be called at any time before the click.
        dialogSubmit!!.setOnClickListener {
            onDialogClickListener?.onSureClickListener()
        }

        dialogCancel!!.setOnClickListener {
            onDialogClickListener?.onCancelClickListener()
        }

    }
}
