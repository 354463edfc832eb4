/*
 * Base popup that builds itself from subclass hooks (layout, size, animation, background, focus)
 * in its constructor and then follows the soft keyboard. A global layout listener measures the
 * keyboard height, and when its shown state flips, adjustPopupPosition moves the popup above the
 * keyboard or back to the Y passed to showAtLocation. While showWindowAlpha is true, showing dims
 * the host activity window to half alpha and dismiss restores it; dismiss also hides the keyboard.
 */
package com.sun.dev.base

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow

import com.sun.dev.R

import com.sun.dev.util.ClickDebounceManager

abstract class BasePopupWindow(context: Activity) :
    PopupWindow() {

    private var context: Activity
    private var keyboardHeight = 0
    private var isKeyboardShowing = false
    private var originalY = 0 // 保存弹窗初始 Y 坐标

    init {
        this.context = context
        // The hooks run from this constructor, before a subclass's own properties are initialized,
        // so overrides cannot rely on subclass fields.
        contentView = LayoutInflater.from(context).inflate(contentView(), null)

        // A width of 0 means WRAP_CONTENT; the default hook returns MATCH_PARENT.
        width = if (width(this.context) == 0) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            width(this.context)
        }

        height = if (height() != 0) {
            height()
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }

        if (enterAndExitAnimation()) {
            animationStyle = if (animationStyle() == 0) {
                R.style.take_photo_anim
            } else {
                animationStyle()
            }
        }

        isOutsideTouchable = outsideTouchable()

        isFocusable = focusable()

        // The hook's value is used as a color int, not a resource id; 0 gives a transparent
        // background.
        setBackgroundDrawable(
            ColorDrawable(
                if (backgroundDrawable() == 0) {
                    Color.TRANSPARENT
                } else {
                    backgroundDrawable()
                }
            )
        )
        // Lets the soft keyboard open for inputs inside the popup and resizes the window around
        // it.
        inputMethodMode = INPUT_METHOD_NEEDED
        softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        if (Build.VERSION.SDK_INT >= 23) {
            windowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        } else {
            windowLayoutType = WindowManager.LayoutParams.TYPE_TOAST
        }
        setupKeyboardListener()
    }


    private fun setupKeyboardListener() {

        contentView.viewTreeObserver.addOnGlobalLayoutListener {

            val rect = Rect()
            contentView.getWindowVisibleDisplayFrame(rect)

            val screenHeight = contentView.height
            // Content view height minus the visible frame's bottom: with height 2000 and bottom
            // 1200 this gives 800.
            val keyboardHeight = screenHeight - rect.bottom

            if (keyboardHeight != this.keyboardHeight) {
                this.keyboardHeight = keyboardHeight
                // Any height above 15% counts as a shown keyboard; 800 > 300 for the 2000 example.
                val isShowing = keyboardHeight > screenHeight * 0.15
                // The popup is repositioned only when the shown state flips, not on every height
                // change.
                if (isShowing != isKeyboardShowing) {
                    isKeyboardShowing = isShowing
                    adjustPopupPosition()
                }
            }
        }
    }

    fun adjustPopupPosition() {
        // Keyboard changes while the popup is hidden are only recorded; showAtLocation applies
        // them.
        if (!isShowing) return

        val contentRect = Rect()
        contentView.getWindowVisibleDisplayFrame(contentRect)

        if (isKeyboardShowing) {
            // 键盘弹出时，强制让窗口显示在键盘之上
            val newY = (contentRect.bottom - contentView.measuredHeight - keyboardHeight).coerceAtLeast(0)
            update(0, newY, width, contentView.measuredHeight)
        } else {
            // 键盘收起时，恢复到原始位置
            update(0, originalY, width, height)
        }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // Kept so adjustPopupPosition can return here once the keyboard closes.
        originalY = y
        var adjustedY = y

        if (isKeyboardShowing) {
            val contentRect = Rect()
            contentView.getWindowVisibleDisplayFrame(contentRect)
            adjustedY = contentRect.bottom - contentView.measuredHeight - keyboardHeight
        }

        super.showAtLocation(parent, gravity, x, adjustedY)
        // Posted so the update runs after the content view has been laid out.
        contentView.post { update() }
        setWindowAlpha(0.5f)
    }

    fun View.setDebounceClickListener(debounceAction: () -> Unit) {
        this.setOnClickListener {
            // The action runs only when ClickDebounceManager.isClickValid accepts this view's
            // click.
            if (ClickDebounceManager.isClickValid(this)) {
                debounceAction.invoke()
            }
        }
    }

    override fun dismiss() {
        // 强制收起键盘
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(contentView.windowToken, 0)

        contentView.viewTreeObserver.removeOnGlobalLayoutListener {  }
        super.dismiss()

        setWindowAlpha(1f)
    }


    private fun setWindowAlpha(alpha: Float) {
        if (!showWindowAlpha()) return
        // Dimming is skipped silently when the content view's context is not an Activity.
        val activity = contentView.context as? Activity ?: return
        val params = activity.window.attributes
        params.alpha = alpha
        activity.window.attributes = params
    }

    fun View.debounceClick(debounceAction: () -> Unit) {
        this.setOnClickListener {
            if (ClickDebounceManager.isClickValid(this)) {
                // Any exception from the action is swallowed, unlike setDebounceClickListener.
                try {
                    debounceAction.invoke()
                }catch (e:Exception){

                }

            }
        }
    }


    /**
     * 返回使用动画
     */
    open fun animationStyle(): Int {
        return R.style.take_photo_anim
    }

    /**
     * 背景颜色
     */
    open fun backgroundDrawable(): Int {
        return 0
    }

    /**
     * 返回布局
     */
    abstract fun contentView(): Int

    /**
     * 进入退出动画
     */
    open fun enterAndExitAnimation(): Boolean {
        return true
    }

    open fun focusable(): Boolean { return true }

    /**
     * 获取高度
     */
    open fun height(): Int { return ViewGroup.LayoutParams.WRAP_CONTENT }

    /**
     * 点击外部时是否消失
     */
    open fun outsideTouchable(): Boolean {
        return true
    }

    open fun showWindowAlpha(): Boolean {
        return true
    }

    /**
     * 获取宽度
     */
    open fun width(context: Activity): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }


    interface onClickListener {
        fun onClick()
    }

}
