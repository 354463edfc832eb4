/*
 * Shows an editable original text above a correction result rendered as Markdown with LaTeX, with
 * a drag handle that resizes the top area. The start helper puts the texts and session id into the
 * intent, and onViewCreated reads them back before it binds views, sizes the layout and fills the
 * content. The correction button sends the edited text through MineRepository.changeError and
 * replaces correctionText and the rendered view with the reply. Copy and save both read
 * correctionText, so they use the intent value until a correction call succeeds and the latest
 * reply after that.
 */
package com.sun.dev.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sun.dev.R
import com.sun.dev.base.BaseActivity
import com.sun.dev.dialog.LoadProgressDialog
import com.sun.dev.entity.BaseBean
import com.sun.dev.entity.CommonResultBean
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.fragment.mine.MineRepository
import com.sun.dev.util.ToastUtils
import com.xiaoguang.selecttext.SelectTextHelper
import io.noties.markwon.Markwon
import io.noties.markwon.ext.latex.JLatexMathPlugin
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 纠错结果页面
 */
class CorrectionResultActivity : BaseActivity() {

    /**
     * A missing extra leaves each of these as an empty string. correctionText is overwritten by
     * every successful correction reply.
     */
    private var originalText: String = ""
    private var correctionText: String = ""
    private var sessionId: String = ""

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvSave: TextView
    private lateinit var originalContainer: LinearLayout
    private lateinit var etOriginalContent: EditText
    private lateinit var tvCorrectionBtn: TextView
    private lateinit var dragHandle: RelativeLayout
    private lateinit var correctionContainer: LinearLayout
    private lateinit var tvCorrectionContent: TextView
    private lateinit var tvCopy: TextView

    // 文本选择相关变量
    var mSelectableTextHelper: SelectTextHelper? = null
    /**
     * Holds the last selection reported by the helper built with isOriginal true. It is only
     * written by that helper's listener.
     */
    var selectedText: String = ""
    var mSelectableTextHelperCorrection: SelectTextHelper? = null

    /**
     * Holds the last selection reported by the correction view's helper, and is used by its copy
     * item.
     */
    var selectedTextCorrection: String = ""

    // 拖拽相关
    private var initialOriginalHeight = 0
    /**
     * These are pixel bounds taken from the screen height in setupUI. lastY keeps the raw Y of the
     * previous touch event so that each move can be measured as a step.
     */
    private var minOriginalHeight = 0
    private var maxOriginalHeight = 0
    private var lastY = 0f

    override fun initContentViewID(): Int {
        return R.layout.activity_correction_result
    }

    /**
     * The order matters: initData fills the strings, bindView assigns the lateinit views, setupUI
     * sizes originalContainer, and populateContent writes into the bound views.
     */
    override fun onViewCreated() {
        initData()
        bindView()
        setupUI()
        populateContent()
    }

    /**
     * getStringExtra can return null, so each value falls back to an empty string.
     */
    private fun initData() {
        originalText = intent.getStringExtra(EXTRA_ORIGINAL_TEXT) ?: ""
        correctionText = intent.getStringExtra(EXTRA_CORRECTION_TEXT) ?: ""
        sessionId = intent.getStringExtra(EXTRA_SESSION_ID) ?: ""
        
        // 调试信息
        Log.d("CorrectionResult", "original length: ${originalText.length}")
        Log.d("CorrectionResult", "correction length: ${correctionText.length}")
        Log.d("CorrectionResult", "sessionId: $sessionId")
    }

    /**
     * Every lateinit view must be assigned here before setupUI or populateContent touch it, or
     * they throw UninitializedPropertyAccessException.
     */
    private fun bindView() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        tvSave = findViewById(R.id.tv_save)
        originalContainer = findViewById(R.id.original_container)
        etOriginalContent = findViewById(R.id.et_original_content)
        tvCorrectionBtn = findViewById(R.id.tv_correction_btn)
        dragHandle = findViewById(R.id.drag_handle)
        correctionContainer = findViewById(R.id.correction_container)
        tvCorrectionContent = findViewById(R.id.tv_correction_content)
        tvCopy = findViewById(R.id.tv_copy)

        // 设置点击事件
        ivBack.setOnClickListener { finish() }
        tvSave.setOnClickListener { saveCorrectionResult() }
        tvCopy.setOnClickListener { copyCorrectionResult() }
        tvCorrectionBtn.setOnClickListener { correctCurrentText() }

        // 设置文本选择
        setupTextSelection()
    }

    private fun setupUI() {
        // 设置状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up the status bar is made white, and the light flag switches its icons
            // to dark so they stay visible.
            window.statusBarColor = resources.getColor(R.color.white)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        // 计算初始高度（屏幕上半部分）
        val screenHeight = resources.displayMetrics.heightPixels.toDouble()
        // For example, a 2000 px tall screen gives an initial height of 800, a minimum of 400 and
        // a maximum of 1600; toInt truncates any fraction.
        initialOriginalHeight = (0.4 * screenHeight).toInt()  // 40%屏幕高度
        minOriginalHeight = (0.2 * screenHeight).toInt()      // 最小20%
        maxOriginalHeight = (screenHeight * 0.8).toInt()      // 最大80%

        // 设置原始内容区域初始高度
        originalContainer.layoutParams.height = initialOriginalHeight
        // Changing layoutParams.height in place does not re-measure the view by itself, so a
        // layout pass is requested.
        originalContainer.requestLayout()

        // 设置拖拽手势
        setupDragGesture()
    }

    private fun setupDragGesture() {
        // Vertical drags on the handle grow or shrink originalContainer, and the handle moves with
        // it.
        dragHandle.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The starting point is stored in screen coordinates, because the handle moves
                    // during the drag and a view-relative Y would shift under the finger.
                    lastY = event.rawY
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    // For example, with a container height of 800, lastY of 500 and rawY of 560,
                    // deltaY is 60 and newHeight is 860. A drag that would reach 350 is clamped up
                    // to the 400 minimum.
                    val deltaY = event.rawY - lastY
                    val newHeight = (originalContainer.height + deltaY).toInt()
                    
                    val clampedHeight = newHeight.coerceIn(minOriginalHeight, maxOriginalHeight)
                    
                    originalContainer.layoutParams.height = clampedHeight
                    originalContainer.requestLayout()
                    
                    // lastY is reset after each move so the next delta is measured from this
                    // event, not from the start of the drag.
                    lastY = event.rawY
                    true
                }
                // Returning true consumes the release so the gesture ends on the handle.
                MotionEvent.ACTION_UP -> {
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Only the correction TextView gets a selection helper; the original area is an EditText,
     * which has its own editing selection.
     */
    private fun setupTextSelection() {
        // 为纠错结果TextView设置文本选择（原文区域用户直接编辑）
        setupSelectTextHelperCorrection(tvCorrectionContent, false)
    }

    /**
     * Builds a SelectTextHelper with Select all and Copy items; isOriginal chooses which helper
     * field and selected-text field the callbacks use. A selection needs at least 2 characters.
     */
    private fun setupSelectTextHelper(textView: TextView, isOriginal: Boolean) {
        val builder = SelectTextHelper.Builder(textView)
        
        val helper = builder
            // 文本选中操作按钮样式
            .setCursorHandleColor(ContextCompat.getColor(this, R.color.colorAccent))
            .setCursorHandleSizeInDp(16f)
            .setSelectedColor(ContextCompat.getColor(this, R.color.colorAccentTransparent))
            .setSelectAll(false)
            .setScrollShow(false)
            .setSelectedAllNoPop(false)
            .setMagnifierShow(false)
            .setSelectTextLength(2) // 至少选择 2 个字符
            .setPopDelay(10)
            .setPopAnimationStyle(R.style.Base_Animation_AppCompat_Dialog)

            // 监听通常操作项
            .addItem(R.string.select_all, object : SelectTextHelper.Builder.onSeparateItemClickListener {
                // The callbacks read the helper field at click time, and it is assigned once build
                // has returned.
                override fun onClick() {
                    if (isOriginal) {
                        mSelectableTextHelper?.selectAll()
                    } else {
                        mSelectableTextHelperCorrection?.selectAll()
                    }
                }
            })
            .addItem(R.string.copy, object : SelectTextHelper.Builder.onSeparateItemClickListener {
                override fun onClick() {
                    if (isOriginal) {
                        copy(mSelectableTextHelper, selectedText)
                    } else {
                        copy(mSelectableTextHelperCorrection, selectedTextCorrection)
                    }
                }
            })

            // 自定义弹窗样式以及背景动画
            .setPopStyle(R.drawable.shape_color_4c4c4c_radius_8,
                R.drawable.ic_arrow)
            .build()

        // The helper is stored so that the item callbacks and the listener can reach it later.
        if (isOriginal) {
            mSelectableTextHelper = helper
        } else {
            mSelectableTextHelperCorrection = helper
        }

        // 监听选中文本变化
        helper.setSelectListener(object : SelectTextHelper.OnSelectListener {
            // The selection is cached because the Copy item receives no text and reads this field
            // instead.
            override fun onTextSelected(content: CharSequence) {
                if (isOriginal) {
                    selectedText = content.toString()
                } else {
                    selectedTextCorrection = content.toString()
                }
            }

            // Scrolling clears the selection so the handles and the popup do not stay at stale
            // positions.
            override fun onScrolling() {
                if (isOriginal) {
                    mSelectableTextHelper?.reset()
                } else {
                    mSelectableTextHelperCorrection?.reset()
                }
            }

            // The remaining listener callbacks have no effect here.
            override fun onClick(v: View, originalContent: CharSequence) {
            }

            override fun onLongClick(v: View) {
            }

            override fun onDismiss() {
            }

            override fun onSelectAllShowCustomPop() {
            }

            override fun onDismissCustomPop() {
            }

            override fun onReset() {
            }

            override fun onClickUrl(url: String) {
            }
        })
    }

    private fun setupSelectTextHelperCorrection(textView: TextView, isOriginal: Boolean) {
        setupSelectTextHelper(textView, isOriginal)
    }

    /**
     * The selected text is used as both the clip label and the clip content; the helper reset then
     * hides the popup and clears the highlight.
     */
    fun copy(mSelectableTextHelper: SelectTextHelper?, selectedText: String) {
        val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(
            ClipData.newPlainText(
                selectedText,
                selectedText
            )
        )
        //隐藏弹窗并且清除选中状态
        mSelectableTextHelper?.reset()
        ToastUtils.show(this, "已复制")
    }


    /**
     * 显示文本菜单
     */
    private fun showTextMenu(anchorView: View, text: String, label: String) {
        // An empty text shows a toast naming the label and opens no menu.
        if (text.isEmpty()) {
            ToastUtils.show(this, "${label}为空，无法操作")
            return
        }

        // The menu comes from text_long_click_menu; only action_copy is handled, and any other
        // item returns false.
        val popup = PopupMenu(this, anchorView)
        popup.menuInflater.inflate(R.menu.text_long_click_menu, popup.menu)

        popup.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.action_copy -> {
                    copyToClipboard(text, label)
                    true
                }
                else -> false
            }
        }

        popup.show()
    }

    /**
     * 纠错当前文本
     */
    private fun correctCurrentText() {
        // Surrounding whitespace is trimmed, so input made only of spaces counts as empty and no
        // request is sent.
        val currentText = etOriginalContent.text.toString().trim()
        if (currentText.isEmpty()) {
            ToastUtils.show(this, "请输入要纠错的内容")
            return
        }

        // 调用纠错API
        callCorrectionAPI(currentText)
    }

    /**
     * 调用纠错API
     */
    private fun callCorrectionAPI(text: String) {
        // The blocking dialog stays up until doFinally dismisses it, whether the call succeeds or
        // fails.
        val dialog = LoadProgressDialog(this, "纠错中...", false)
        dialog.show()

        val mineRepository = MineRepository()
        // sessionId is parsed with toLong, so it must hold a decimal number or the call throws
        // before a request is built. The work runs on the io scheduler and the results arrive on
        // the main thread.
        mineRepository.changeError(sessionId.toLong(), text, "English", "0")
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { dialog.show() }
            .doFinally { dialog.dismiss() }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Observer<CommonResultBean> {
                override fun onSubscribe(d: Disposable) {}

                @SuppressLint("SetTextI18n")
                override fun onNext(bean: CommonResultBean) {
                    // A 301 reply posts a ResultErrorEvent and returns, leaving the current
                    // correctionText and its view unchanged.
                    if (bean.code == 301) {
                        EventBus.getDefault().post(ResultErrorEvent(bean.msg.toString(), this@CorrectionResultActivity))
                        return
                    }
                    
                    // 更新纠错结果
                    correctionText = bean.data ?: ""
                    // A null data field becomes an empty string, which shows the placeholder and
                    // is later rejected by copy and save.
                    if (correctionText.isEmpty()) {
                        tvCorrectionContent.text = "[纠错结果为空]"
                    } else {
                        // A new Markwon instance is built on each reply, with inline LaTeX sized
                        // to the view's current text size, as in populateContent.
                        val markwon = Markwon.builder(this@CorrectionResultActivity)
                            .usePlugin(MarkwonInlineParserPlugin.create())
                            .usePlugin(JLatexMathPlugin.create(tvCorrectionContent.getTextSize()) { builder ->
                                builder.inlinesEnabled(true)
                            })
                            .build()
                        markwon.setMarkdown(tvCorrectionContent, correctionText)
                    }
                    
                    ToastUtils.show(this@CorrectionResultActivity, "纠错完成")
                }

                // Network or parse errors only show a toast; the previous result stays on screen.
                override fun onError(e: Throwable) {
                    ToastUtils.show(this@CorrectionResultActivity, "纠错失败：${e.message}")
                }

                override fun onComplete() {}
            })
    }

    /**
     * 复制纠错结果
     */
    private fun copyCorrectionResult() {
        // This copies whatever correctionText holds now: the intent value or the latest successful
        // reply.
        copyToClipboard(correctionText, "纠错结果")
    }

    /**
     * 复制到剪贴板
     */
    private fun copyToClipboard(text: String, label: String) {
        // An empty text shows a toast naming the label and leaves the clipboard untouched.
        if (text.isEmpty()) {
            ToastUtils.show(this, "${label}为空，无法复制")
            return
        }

        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
        ToastUtils.show(this, "${label}已复制到剪贴板")
    }

    /**
     * 填充内容
     */
    private fun populateContent() {
        // 填充原始内容（可编辑）
        etOriginalContent.setText(if (originalText.isEmpty()) "" else originalText)

        // 填充纠错结果（显示Markdown）
        if (correctionText.isEmpty()) {
            // An empty result shows a placeholder instead of rendering nothing.
            tvCorrectionContent.text = "[纠错结果为空]"
        } else {
            // 支持Markdown和LaTeX渲染
            val markwon = Markwon.builder(this)
                .usePlugin(MarkwonInlineParserPlugin.create())
                .usePlugin(JLatexMathPlugin.create(tvCorrectionContent.getTextSize()) { builder ->
                    builder.inlinesEnabled(true)
                })
                .build()

            // setMarkdown parses the text and sets the styled result on the TextView.
            markwon.setMarkdown(tvCorrectionContent, correctionText)
        }

        // 确保长文本可滚动
        tvCorrectionContent.movementMethod = ScrollingMovementMethod.getInstance()
    }

    /**
     * 保存纠错结果
     */
    private fun saveCorrectionResult() {
        // The original text is read from the EditText, so user edits are saved, and it is trimmed
        // first.
        val currentOriginalText = etOriginalContent.text.toString().trim()
        val currentCorrectionText = correctionText
        
        // Both texts are required; an empty correction result, including after an empty reply,
        // blocks saving.
        if (currentOriginalText.isEmpty() || currentCorrectionText.isEmpty()) {
            ToastUtils.show(this, "内容不能为空")
            return
        }
        
        val mineRepository = MineRepository()
        // The request body is a JSON string with the session id passed as a string, both texts and
        // a fixed noteType.
        val jsonObject = JSONObject()
        jsonObject.put("sessionId", sessionId)
        jsonObject.put("inputText", currentOriginalText)
        jsonObject.put("outputText", currentCorrectionText)
        jsonObject.put("noteType", 2)
        
        mineRepository.save(jsonObject.toString())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { }
            .doFinally { }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseBean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {
                    ToastUtils.show(this@CorrectionResultActivity, "保存失败: ${e.message}")
                }
                override fun onNext(bean: BaseBean) {
                    // Only code 200 counts as success; any other code shows the server message.
                    if (bean.code == 200) {
                        ToastUtils.show(this@CorrectionResultActivity, "保存成功")
                    } else {
                        ToastUtils.show(this@CorrectionResultActivity, "保存失败: ${bean.msg}")
                    }
                }
                override fun onComplete() {}
            })
    }

    /**
     * These keys link start to initData, and both must use the same constants for the extras to
     * arrive.
     */
    companion object {
        private const val EXTRA_ORIGINAL_TEXT = "extra_original_text"
        private const val EXTRA_CORRECTION_TEXT = "extra_correction_text"
        private const val EXTRA_SESSION_ID = "extra_session_id"

        /**
         * 启动纠错结果页面
         */
        fun start(activity: Activity, originalText: String, correctionText: String, sessionId: String) {
            // All three values travel as String extras; initData turns a missing one into an empty
            // string.
            val intent = Intent(activity, CorrectionResultActivity::class.java).apply {
                putExtra(EXTRA_ORIGINAL_TEXT, originalText)
                putExtra(EXTRA_CORRECTION_TEXT, correctionText)
                putExtra(EXTRA_SESSION_ID, sessionId)
            }
            activity.startActivity(intent)
        }
    }
}
