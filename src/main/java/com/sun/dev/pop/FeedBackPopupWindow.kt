/*
 * Shows a full-width feedback popup at the bottom of the screen, with a field for the message and
 * one for contact details. Both fields are required. When filled, the two untrimmed strings go to
 * an InputTextCallback and the popup closes. The companion caches one popup per Activity behind a
 * weak reference. show finds the views and sets the listeners again on each call.
 */
package com.sun.dev.pop

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.sun.dev.R
import com.sun.dev.base.BasePopupWindow
import com.sun.dev.util.ToastUtil
import java.lang.ref.WeakReference

class FeedBackPopupWindow(context: Activity) : BasePopupWindow(context) {


    private lateinit var btnEnsure: Button
    private lateinit var ivClose: ImageView
    private lateinit var editText: EditText
    private lateinit var et_num:EditText


    /**
     * input is the feedback text. phoneNum is whatever was typed in et_num, with no format check.
     */
    interface InputTextCallback {
        fun result(input: String,phoneNum:String)
    }
    /**
     * This uses the same check, lock and check again as in EditPopupWindow. A popup from another
     * Activity, or one that has been collected, causes a new one to be built.
     */
    companion object{
        @Volatile
        private var instance: WeakReference<FeedBackPopupWindow>? = null

        /**
         * One popup per Activity: another Activity gets a new one. The reference is weak, so a
         * destroyed Activity's popup and views are not kept.
         */
        fun getInstance(context: Activity) =
                instance?.get()?.takeIf { it.contentView.context === context } ?: synchronized(this) {
                    instance?.get()?.takeIf { it.contentView.context === context }
                        ?: FeedBackPopupWindow(context).also { instance = WeakReference(it) }
                }
    }

    override fun contentView(): Int {
        return R.layout.pop_feed_back
    }

    override fun width(context: Activity): Int {
        return  WindowManager.LayoutParams.MATCH_PARENT
    }
    /**
     * The popup does not appear if the Activity is finishing or the anchor view has no window
     * token.
     */
    fun show(context: Activity,view: View,callback:InputTextCallback){
        update()
        if (context.isFinishing
        ) {
            return
        }
        if (view.windowToken == null) {
            return
        }

        btnEnsure = contentView.findViewById(R.id.btn_submit)
        editText = contentView.findViewById(R.id.edittext)
        ivClose = contentView.findViewById(R.id.iv_close)
        et_num = contentView.findViewById(R.id.et_num)


        ivClose.setDebounceClickListener {
            dismiss()

        }

        btnEnsure.setDebounceClickListener {

            // The feedback field is checked before the contact field, so when both are empty only
            // the first toast appears. Whitespace-only text counts as filled in both checks.
            if (TextUtils.isEmpty(editText.text.toString())) {
                ToastUtil.ShortToast(context,"请输入要反馈的内容")
                return@setDebounceClickListener
            }

            if (TextUtils.isEmpty(et_num.text.toString())) {
                ToastUtil.ShortToast(context,"请留下你的联系方式")
                return@setDebounceClickListener
            }
            val content = editText.text.toString()
            // The callback runs before dismiss, so the field contents are read while the popup is
            // still showing.
            callback.result(content,et_num.text.toString())
            dismiss()
        }
        showAtLocation(view, Gravity.BOTTOM, 0,0)

    }









}
