/*
 * Shows a centred popup, 300 dip wide, with a text field. Non-empty input is passed to an
 * InputTextCallback and the popup then closes. The companion keeps one popup per Activity behind a
 * weak reference. show binds the views and listeners again on every call, so the callback from the
 * latest show is the one used.
 */
package com.sun.dev.pop

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.sun.dev.R
import com.sun.dev.base.BasePopupWindow
import com.sun.dev.util.DensityUtil
import com.sun.dev.util.ToastUtil
import java.lang.ref.WeakReference

class EditPopupWindow(context: Activity) : BasePopupWindow(context) {


    private lateinit var btnEnsure: Button
    private lateinit var ivClose: ImageView
    private lateinit var editText: EditText
    interface InputTextCallback {
        fun result(text: String)
    }


    /**
     * getInstance does a check, then locks, then checks again. The volatile read lets most calls
     * skip the lock, and the second check inside synchronized stops two threads from each creating
     * a popup.
     */
    companion object{
        @Volatile
        private var instance: WeakReference<EditPopupWindow>? = null

        /**
         * One popup per Activity: another Activity gets a new one. The reference is weak, so a
         * destroyed Activity's popup and views are not kept.
         */
        fun getInstance(context: Activity) =
                instance?.get()?.takeIf { it.contentView.context === context } ?: synchronized(this) {
                    instance?.get()?.takeIf { it.contentView.context === context }
                        ?: EditPopupWindow(context).also { instance = WeakReference(it) }
                }
    }


    override fun contentView(): Int {
        return R.layout.popupwindow_edittext
    }

    override fun width(context: Activity): Int {
        return DensityUtil.dip2px(context,300F)
    }



    /**
     * Nothing is shown if the Activity is finishing or the anchor view is not attached to a
     * window.
     */
    fun show(context: Activity, view: View, callback: InputTextCallback){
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

        ivClose.setDebounceClickListener {
            dismiss()

        }

        btnEnsure.setDebounceClickListener {

            // Empty input shows a toast and leaves the popup open. TextUtils.isEmpty treats
            // whitespace-only text as non-empty, so "  " passes this check.
            if (TextUtils.isEmpty(editText.text.toString())) {
                ToastUtil.ShortToast(context,"请输入题目标签")
                return@setDebounceClickListener
            }
            // The callback gets the text untrimmed, and then the popup is dismissed.
            callback.result(editText.text.toString())
            dismiss()
        }
        showAtLocation(view, Gravity.CENTER, 0,0)


    }
}
