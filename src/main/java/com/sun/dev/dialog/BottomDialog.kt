/*
 * Shows a confirmation panel that slides up from the bottom of the screen, with a single action
 * whose text and effect depend on contentType: 0 asks to log out and 1 asks to close the account.
 * Tapping the action calls the matching method on the view model and then dismisses. onStart first
 * anchors the window to the bottom at full width with a transparent background. onResume, which
 * the fragment lifecycle runs after onStart, then resets the size to wrap content, clears the
 * background and sets the width to the display width.
 */
package com.sun.dev.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.sun.dev.R
import com.sun.dev.fragment.mine.MineViewModel
import com.sun.dev.util.BottomAnimationUtil

/**
 * 底部弹起的dialog
 * [onStart]设置位置在底部显示和充满宽度
 * [onResume]方法重新这些属性，使内容高度自适应位置在底部
 */
class BottomDialog(
    private val contentType: Int = -1,
    private val viewModel: MineViewModel? = null
) :
    DialogFragment() {

    /**
     * Builds a new dialog with this instance's contentType and view model and an empty argument
     * Bundle, so the copy gets its state only from the constructor.
     */
    fun newInstance():BottomDialog{
        val args = Bundle();
        val fragment = BottomDialog(contentType,viewModel);
        fragment.arguments = args;
        return fragment;
    }

    override fun onStart() {
        super.onStart()
        // A dialog restored after its activity was recreated has no view model to act with.
        if (viewModel == null) {
            dismiss()
            return
        }

        //设置位置在底部显示和充满宽度
        val window = dialog!!.window
        val lp = window!!.attributes
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The title feature must be requested here, before the inflated view is added as the
        // dialog's content.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View = inflater.inflate(R.layout.dialog_bottom, container, false)
        // Any other value, such as the default -1, keeps the layout's own text, and a tap then
        // only dismisses.
        when(contentType){
            0 -> view.findViewById<TextView>(R.id.tv_quit).text = resources.getString(R.string.confirm_quit)
            1 -> view.findViewById<TextView>(R.id.tv_quit).text = resources.getString(R.string.confirm_close_account)
        }
        BottomAnimationUtil().slideToUp(view)

        //退出
        view.findViewById<TextView>(R.id.tv_quit).setOnClickListener {
            when(contentType){
                0 -> viewModel?.userLogout()
                1 -> viewModel?.closeUserAccount()
            }
            dismiss()
        }
        return view
    }



    //重新这些属性，使内容高度自适应位置在底部
    override fun onResume() {
        super.onResume()
        val params = dialog!!.window!!.attributes
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = params
        // Replaces the transparent drawable set in onStart.
        dialog!!.window!!.setBackgroundDrawable(null)
        val wm = requireActivity().windowManager
        val display = wm.defaultDisplay
        //设置宽度为屏幕宽度
        val params2 = dialog!!.window!!.attributes
        // Overrides the WRAP_CONTENT width set just above, while the height stays wrap content;
        // the width is in pixels, for example 1080 on a 1080-pixel-wide display.
        params2.width = display.width
        dialog!!.window!!.attributes = params2
    }
}
