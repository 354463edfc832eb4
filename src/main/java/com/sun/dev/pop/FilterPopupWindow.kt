/*
 * Shows a drop-down filter panel with up to four option groups (level, question type, creator and
 * done state) and reports the chosen codes through onClickListener. getInstance reuses one window
 * per Activity through a weak reference. show then binds the views, hides unwanted groups,
 * highlights each group's first option and attaches fresh click handlers before anchoring the
 * panel to a view. Each group's selection lives in local variables captured by the handlers from
 * onEvent, so every call to show starts again from the defaults.
 */
package com.sun.dev.pop

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.sun.dev.R
import com.sun.dev.base.BasePopupWindow

import org.jetbrains.anko.sdk27.coroutines.onClick
import java.lang.ref.WeakReference

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class FilterPopupWindow(context: Activity) : BasePopupWindow(context) {
    /**
     * These views are assigned in show before onEvent or any set*Color call reads them; reading a
     * lateinit field before that throws UninitializedPropertyAccessException.
     */
    private lateinit var tv_level_normal: TextView
    private lateinit var tv_easy: TextView
    private lateinit var tv_medium: TextView
    private lateinit var tv_high: TextView

    private lateinit var tv_type_normal: TextView
    private lateinit var tv_single: TextView
    private lateinit var tv_input: TextView
    private lateinit var tv_read: TextView

    private lateinit var tv_create_normal: TextView
    private lateinit var tv_user: TextView
    private lateinit var tv_system: TextView

    private lateinit var tv_done_normal: TextView
    private lateinit var tv_done: TextView
    private lateinit var tv_never: TextView

    private lateinit var tv_re_set: TextView
    private lateinit var tv_cancel: TextView

    /**
     * Row containers of the four groups; show sets each to VISIBLE or GONE, so a hidden group
     * takes no space in the panel.
     */
    private lateinit var ll_level: LinearLayout
    private lateinit var ll_type: LinearLayout
    private lateinit var ll_create_type: LinearLayout
    private lateinit var ll_has_done: LinearLayout

    /**
     * Layout resource handed to BasePopupWindow; every id looked up in show must exist in it.
     */
    override fun contentView(): Int {
        return R.layout.pop_filter
    }

    override fun enterAndExitAnimation(): Boolean {
        return false
    }

    override fun backgroundDrawable(): Int {
        return android.graphics.Color.WHITE
    }

    override fun showWindowAlpha(): Boolean {
        return false
    }

    companion object {

        @Volatile
        private var instance: WeakReference<FilterPopupWindow>? = null

        /**
         * Double-checked locking: the outer check skips the lock once an instance exists, and the
         * inner check stops two threads from both creating one. There is one window per Activity:
         * another Activity gets a new one. The reference is weak, so a destroyed Activity's window
         * and views are not kept.
         */
        fun getInstance(context: Activity): FilterPopupWindow {
            // A cached window is reused only if its content view holds this very Activity
            // (identity check); a cleared reference or another Activity gives null here.
            var popup = instance?.get()?.takeIf { it.contentView.context === context }
            if (popup == null) {
                synchronized(this) {
                    popup = instance?.get()?.takeIf { it.contentView.context === context }
                    if (popup == null) {
                        // also stores the new window in the weak reference before the block ends.
                        popup = FilterPopupWindow(context).also { instance = WeakReference(it) }
                    }
                }
            }
            // popup is a local var assigned inside the synchronized lambda, so the compiler cannot
            // smart-cast it; it is non-null on every path that reaches here.
            return popup!!
        }
    }

    fun show(
            context: Activity,
            view: View,
            showLevel: Boolean,
            showQuestionType: Boolean,
            showCreateType: Boolean,
            showHasDone: Boolean,
            onClickListener: onClickListener
    ) {
        // update() runs before the guards below, so it is called even when show then returns
        // without showing.
        update()
        // A finishing Activity, or an anchor not yet attached to a window (null token), cannot
        // host a popup; Android throws BadTokenException when showing against an invalid token, so
        // both cases return early.
        if (context.isFinishing) {
            return
        }

        if (view.windowToken == null) {
            return
        }

        // Views are looked up again on every show, which also covers the first call, since no
        // other method assigns these fields.
        tv_level_normal = contentView.findViewById(R.id.tv_level_normal)
        tv_easy = contentView.findViewById(R.id.tv_easy)
        tv_medium = contentView.findViewById(R.id.tv_medium)
        tv_high = contentView.findViewById(R.id.tv_high)

        tv_type_normal = contentView.findViewById(R.id.tv_type_normal)
        tv_single = contentView.findViewById(R.id.tv_single)
        tv_input = contentView.findViewById(R.id.tv_input)
        tv_read = contentView.findViewById(R.id.tv_read)

        tv_create_normal = contentView.findViewById(R.id.tv_create_normal)
        tv_user = contentView.findViewById(R.id.tv_user)
        tv_system = contentView.findViewById(R.id.tv_system)

        tv_re_set = contentView.findViewById(R.id.tv_re_set)
        tv_cancel = contentView.findViewById(R.id.tv_cancel)

        tv_done_normal = contentView.findViewById(R.id.tv_done_normal)
        tv_done = contentView.findViewById(R.id.tv_done)
        tv_never = contentView.findViewById(R.id.tv_never)

        ll_level = contentView.findViewById(R.id.ll_level)
        ll_type = contentView.findViewById(R.id.ll_type)
        ll_create_type = contentView.findViewById(R.id.ll_create_type)
        ll_has_done = contentView.findViewById(R.id.ll_has_done)


        if (showLevel) {
            ll_level.visibility = View.VISIBLE
        } else {
            ll_level.visibility = View.GONE
        }

        if (showQuestionType) {
            ll_type.visibility = View.VISIBLE
        } else {
            ll_type.visibility = View.GONE
        }

        if (showCreateType) {
            ll_create_type.visibility = View.VISIBLE
        } else {
            ll_create_type.visibility = View.GONE
        }

        if (showHasDone) {
            ll_has_done.visibility = View.VISIBLE
        } else {
            ll_has_done.visibility = View.GONE
        }

        // Each group's first option is highlighted to match the starting values onEvent gives its
        // variables.
        setLevelColor(context, tv_level_normal)
        setTypeColor(context, tv_type_normal)
        setCreateColor(context, tv_create_normal)
        setHasDoneColor(context, tv_done_normal)
        // Listeners are replaced on every show, so choices made during an earlier showing are
        // dropped.
        onEvent(context, onClickListener)

        // Zero offsets place the panel right against the anchor; Gravity.TOP goes to the
        // four-argument overload.
        showAsDropDown(view, 0, 0, Gravity.TOP)
    }

    // 事件监听
    @SuppressLint("ResourceAsColor")
    private fun onEvent(context: Context, listener: FilterPopupWindow.onClickListener) {
        // Selections are locals captured by the click lambdas, not fields, so each onEvent call
        // gets a new set: "" for level and "0", "0", "2" for the other groups. Example: tapping
        // tv_single then tv_done leaves questionType "1" and hasDone "1".
        var level = ""
        var questionType = "0"
        var createType = "0"
        var hasDone = "2"

        // A View keeps a single click listener, so the handler set on tv_cancel at the end
        // replaces this one; tapping tv_cancel therefore reports the selection and then dismisses.
        tv_cancel.onClick {
            dismiss()
        }

        tv_level_normal.onClick {
            setLevelColor(context, tv_level_normal)
            level = ""
        }

        tv_easy.onClick {
            setLevelColor(context, tv_easy)
            level = "Esay"
        }

        tv_medium.onClick {
            setLevelColor(context, tv_medium)
            level = "Medium"
        }

        tv_high.onClick {
            setLevelColor(context, tv_high)
            level = "High"
        }

        tv_type_normal.onClick {
            setTypeColor(context, tv_type_normal)
            questionType = "0"
        }

        tv_single.onClick {
            setTypeColor(context, tv_single)
            questionType = "1"
        }

        tv_input.onClick {
            setTypeColor(context, tv_input)
            questionType = "2"
        }

        tv_read.onClick {
            setTypeColor(context, tv_read)
            questionType = "3"
        }

        tv_create_normal.onClick {
            setCreateColor(context, tv_create_normal)
            createType = "0"
        }

        tv_user.onClick {
            setCreateColor(context, tv_user)
            createType = "1"
        }

        tv_system.onClick {
            setCreateColor(context, tv_system)
            createType = "2"
        }

        tv_done_normal.onClick {
            setHasDoneColor(context, tv_done_normal)
            hasDone = "2"
        }

        tv_done.onClick {
            setHasDoneColor(context, tv_done)
            hasDone = "1"
        }

        tv_never.onClick {
            setHasDoneColor(context, tv_never)
            hasDone = "0"
        }

        // tv_re_set only dismisses: it neither calls the listener nor resets the highlights, which
        // the next show redoes anyway.
        tv_re_set.onClick {
            dismiss()
        }

        tv_cancel.onClick {
            // All four values are sent together, including those of groups hidden by show, which
            // keep their starting values.
            listener.onclick(level, questionType, createType, hasDone)
            dismiss()
        }
    }

    // 按钮选中色
    @SuppressLint("ResourceAsColor")
    private fun setLevelColor(context: Context, selectView: TextView) {
        // Resets every option of the level group to a translucent background and black text, then
        // highlights selectView; selectView should belong to this group, or two groups end up
        // highlighted.
        tv_level_normal.setBackgroundResource(R.color.translucent)
        tv_easy.setBackgroundResource(R.color.translucent)
        tv_medium.setBackgroundResource(R.color.translucent)
        tv_high.setBackgroundResource(R.color.translucent)
        tv_level_normal.setTextColor(context.resources.getColor(R.color.black))
        tv_easy.setTextColor(context.resources.getColor(R.color.black))
        tv_medium.setTextColor(context.resources.getColor(R.color.black))
        tv_high.setTextColor(context.resources.getColor(R.color.black))
        selectView.setBackgroundResource(R.drawable.shape_choose)
        selectView.setTextColor(context.resources.getColor(R.color.white))
    }

    @SuppressLint("ResourceAsColor")
    private fun setTypeColor(context: Context, selectView: TextView) {
        // Same reset-then-highlight steps as setLevelColor, over the four question-type options.
        tv_type_normal.setBackgroundResource(R.color.translucent)
        tv_single.setBackgroundResource(R.color.translucent)
        tv_input.setBackgroundResource(R.color.translucent)
        tv_read.setBackgroundResource(R.color.translucent)
        tv_type_normal.setTextColor(context.resources.getColor(R.color.black))
        tv_single.setTextColor(context.resources.getColor(R.color.black))
        tv_input.setTextColor(context.resources.getColor(R.color.black))
        tv_read.setTextColor(context.resources.getColor(R.color.black))
        selectView.setBackgroundResource(R.drawable.shape_choose)
        selectView.setTextColor(context.resources.getColor(R.color.white))
    }

    @SuppressLint("ResourceAsColor")
    private fun setCreateColor(context: Context, selectView: TextView) {
        // Same reset-then-highlight steps over the three creator options.
        tv_create_normal.setBackgroundResource(R.color.translucent)
        tv_user.setBackgroundResource(R.color.translucent)
        tv_system.setBackgroundResource(R.color.translucent)
        tv_create_normal.setTextColor(context.resources.getColor(R.color.black))
        tv_user.setTextColor(context.resources.getColor(R.color.black))
        tv_system.setTextColor(context.resources.getColor(R.color.black))
        selectView.setBackgroundResource(R.drawable.shape_choose)
        selectView.setTextColor(context.resources.getColor(R.color.white))
    }

    @SuppressLint("ResourceAsColor")
    private fun setHasDoneColor(context: Context, selectView: TextView) {
        // Same reset-then-highlight steps over the three done-state options.
        tv_done_normal.setBackgroundResource(R.color.translucent)
        tv_done.setBackgroundResource(R.color.translucent)
        tv_never.setBackgroundResource(R.color.translucent)
        tv_done_normal.setTextColor(context.resources.getColor(R.color.black))
        tv_done.setTextColor(context.resources.getColor(R.color.black))
        tv_never.setTextColor(context.resources.getColor(R.color.black))
        selectView.setBackgroundResource(R.drawable.shape_choose)
        selectView.setTextColor(context.resources.getColor(R.color.white))
    }

    /**
     * 参考系与anchor对齐
     */
    override fun showAsDropDown(anchor: View) {
        // These overrides only forward to BasePopupWindow, so placement follows its versions.
        super.showAsDropDown(anchor)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        super.showAsDropDown(anchor, xoff, yoff)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    private fun setWindowAlpha(alpha: Float) {
        // Only an Activity context has a window to dim; any other context makes the call do
        // nothing.
        val activity = this.contentView.context as? Activity ?: return
        val lp = activity.window.attributes
        // The attributes object is assigned back to the window because changing its alpha field
        // alone does not update the window.
        lp.alpha = alpha
        activity.window.attributes = lp
    }

    // 回调
    interface onClickListener {
        /**
         * Receives the four selection codes as strings: level is "", "Esay", "Medium" or "High";
         * questionType "0" to "3"; createType "0" to "2"; hasDone "2", "1" or "0".
         */
        fun onclick(level: String, questionType: String, createType: String, hasDone: String)
    }
}
