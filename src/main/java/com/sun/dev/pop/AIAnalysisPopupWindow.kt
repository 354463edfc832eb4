/*
 * Shows a full-screen popup anchored at the bottom with two scrollable texts: the raw content, and
 * the analysis rendered as Markdown. Its close button dismisses it. getInstance makes a new popup
 * on every call. show looks up the views again each time before displaying them.
 */
package com.sun.dev.pop

import android.app.Activity
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.sun.dev.R
import com.sun.dev.base.BasePopupWindow
import io.noties.markwon.Markwon

class AIAnalysisPopupWindow(context: Activity) : BasePopupWindow(context) {

    private lateinit var  iv_close: ImageView
    private lateinit var tv_analysis: TextView
    private lateinit var  tv_content: TextView
    companion object{
        /**
         * Each call builds the popup on the Activity passed, so no screen is kept after it is
         * destroyed.
         */
        fun getInstance(context: Activity) = AIAnalysisPopupWindow(context)
    }

    /**
     * update() runs first. Nothing is shown if the Activity is finishing or the anchor has no
     * window token, because showAtLocation needs an attached window to show a popup.
     */
    fun show(context: Activity,view: View,contents:String,analysis:String){
        update()
        if (context.isFinishing
        ) {
            return
        }
        if (view.windowToken == null) {
            return
        }
        iv_close = contentView.findViewById(R.id.iv_close)
        tv_analysis = contentView.findViewById(R.id.tv_analysis)
        tv_content = contentView.findViewById(R.id.tv_content)
        tv_content.text = contents

        tv_content.movementMethod = ScrollingMovementMethod.getInstance()
        // This plain text is replaced right away when Markwon renders the same string into the
        // view.
        tv_analysis.text = analysis
        val markwon = Markwon.create(context)

        markwon.setMarkdown(tv_analysis, analysis)  // 设置 Markdown 格式文本

        tv_analysis.movementMethod = ScrollingMovementMethod.getInstance()


        iv_close.setDebounceClickListener {
            dismiss()
        }

        // Width and height are both MATCH_PARENT, so the popup fills the screen.
        showAtLocation(view, Gravity.BOTTOM, 0, 0)



    }
    override fun contentView(): Int {
        return R.layout.pop_ai_analysis
    }

    override fun width(context: Activity): Int {
        return  WindowManager.LayoutParams.MATCH_PARENT
    }
    override fun height(): Int {
        return  WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun showWindowAlpha(): Boolean {
        return  false

    }

    override fun outsideTouchable(): Boolean {
        return  false

    }

}
