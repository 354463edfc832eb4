/*
 * Shows a reading passage in an editable, resizable pane above a pane that renders a Markdown
 * result. From there the user can send the passage for analysis or exercise solving, copy the
 * result, or save it. The caller passes the passage, an initial Markdown result and a content type
 * as intent extras, and onCreate reads, binds, sizes and renders them in that order. contentType
 * picks the labels, which request the action button sends, and the note type used when saving.
 * Each request runs on the io scheduler behind a progress dialog, and a successful reply replaces
 * markdownContent, so later copy and save calls use the newest result.
 */
package com.sun.dev.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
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
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class ReadingAnalysisActivity : BaseActivity() {

    /**
     * Filled from the intent extra, or empty if the extra is missing; it is only used to fill the
     * editable passage field, and requests read that field instead.
     */
    private var passageContent: String = ""
    /**
     * Raw Markdown source of the current result; updateAnalysisResult overwrites it after each
     * successful reply, and copy and save read it.
     */
    private var markdownContent: String = ""
    private var contentType: Int = 0 // 0=解析, 1=做题, 2=精读
    /**
     * Sent as sessionId with every analysis, exercise and save request.
     */
    private var sessionId: Long = 0
    private var mLanguageZhName: String = "英语"
    /**
     * Passed as the answer type argument to both the analysis and the exercise request.
     */
    private var answerType: String = "0"

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvSave: TextView
    private lateinit var tvResultLabel: TextView
    private lateinit var tvCopy: TextView
    private lateinit var passageContainer: LinearLayout
    private lateinit var etPassageContent: EditText
    private lateinit var analysisContainer: LinearLayout
    private lateinit var tvAnalysisContent: TextView
    private lateinit var tvAnalysisBtn: TextView
    private lateinit var dragHandle: RelativeLayout

    /**
     * Raw screen Y of the previous touch event on the drag handle, used to compute each move
     * delta.
     */
    private var lastY = 0f
    private var initialPassageHeight = 0
    /**
     * Drag bounds for the passage pane, set in setupUI to 20% and 80% of the screen height.
     */
    private var minPassageHeight = 0
    private var maxPassageHeight = 0
    /**
     * Selection helpers for the passage and analysis views; the popup and listener callbacks read
     * them back after setupSelectTextHelper assigns them.
     */
    var mSelectableTextHelper: SelectTextHelper? = null
    var mSelectableTextHelperAnalysis: SelectTextHelper? = null
    /**
     * Latest text chosen through each helper, kept so the popup copy item can put it on the
     * clipboard.
     */
    var selectedText: String = ""
    var selectedTextAnalysis: String = ""

    companion object {
        const val EXTRA_PASSAGE_CONTENT = "passage_content"
        const val EXTRA_MARKDOWN_CONTENT = "markdown_content"
        const val EXTRA_CONTENT_TYPE = "content_type"

        /**
         * @param context 上下文
         * @param passageContent 原文内容
         * @param markdownContent Markdown解析结果
         * @param contentType 0=解析, 1=做题, 2=精读
         */
        fun start(context: Activity, passageContent: String, markdownContent: String, contentType: Int = 0) {
            // The caller is an Activity, so no new-task flag is needed to start this screen.
            val intent = Intent(context, ReadingAnalysisActivity::class.java).apply {
                putExtra(EXTRA_PASSAGE_CONTENT, passageContent)
                putExtra(EXTRA_MARKDOWN_CONTENT, markdownContent)
                putExtra(EXTRA_CONTENT_TYPE, contentType)
            }
            context.startActivity(intent)
        }
    }

    override fun initContentViewID(): Int {
        return R.layout.activity_reading_analysis
    }

    override fun onStart() {
        super.onStart()
        // EventBus refuses to register a class that has no @Subscribe method, and the empty
        // onMessageEvent below satisfies that. The register here is paired with the unregister in
        // onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ResultErrorEvent) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: setupUI and populateContent use lateinit views, which throw if read
        // before bindView runs, and populateContent reads the fields that initData sets.
        initData()
        bindView()
        setupUI()
        populateContent()
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // On API 23 and above, this gives a white status bar with the light-status-bar flag, so
        // the system icons are drawn dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = getColor(android.R.color.white)
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
    }

    private fun initData() {
        passageContent = intent.getStringExtra(EXTRA_PASSAGE_CONTENT) ?: ""
        markdownContent = intent.getStringExtra(EXTRA_MARKDOWN_CONTENT) ?: ""
        contentType = intent.getIntExtra(EXTRA_CONTENT_TYPE, 0)
        Log.d("ReadingAnalysis", "passage length: ${passageContent.length}")
        Log.d("ReadingAnalysis", "markdown length: ${markdownContent.length}")
        Log.d("ReadingAnalysis", "content type: $contentType")
    }

    private fun bindView() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        tvSave = findViewById(R.id.tv_save)
        passageContainer = findViewById(R.id.passage_container)
        etPassageContent = findViewById(R.id.et_passage_content)
        tvAnalysisBtn = findViewById(R.id.tv_analysis_btn)
        dragHandle = findViewById(R.id.drag_handle)
        analysisContainer = findViewById(R.id.analysis_container)
        tvAnalysisContent = findViewById(R.id.tv_analysis_content)
        tvResultLabel = findViewById(R.id.tv_result_label)
        tvCopy = findViewById(R.id.tv_copy)

        ivBack.setOnClickListener { finish() }
        tvSave.setOnClickListener { saveAnalysisResult() }
        tvCopy.setOnClickListener { copyAnalysisResult() }
        // contentType 1 sends the exercise request; every other type, including 2, sends the
        // analysis request.
        tvAnalysisBtn.setOnClickListener {
            if (contentType == 1) {
                doExercise()
            } else {
                doAnalysis()
            }
        }

        // 设置文本可选择
        setupTextSelection()
    }

    private fun setupUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = resources.getColor(R.color.white)
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }

        // 计算拖拽范围
        val screenHeight = resources.displayMetrics.heightPixels
        // Example: on a 2000 px tall screen the pane starts at 800 px and can be dragged between
        // 400 and 1600 px.
        initialPassageHeight = (screenHeight * 0.4).toInt()
        minPassageHeight = (screenHeight * 0.2).toInt()
        maxPassageHeight = (screenHeight * 0.8).toInt()

        // 设置初始高度
        passageContainer.layoutParams.height = initialPassageHeight
        // The height is changed in place on the existing layout params, so requestLayout is needed
        // for the change to take effect.
        passageContainer.requestLayout()

        // 拖动手柄
        setupDragGesture()
    }

    private fun setupDragGesture() {
        dragHandle.setOnTouchListener { v, event ->
            when (event.action) {
                // Returning true here claims the gesture; without it the view would not receive
                // the MOVE events that follow.
                MotionEvent.ACTION_DOWN -> {
                    lastY = event.rawY
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    // rawY is measured against the screen, so the delta stays correct while the
                    // handle moves as the pane resizes.
                    val deltaY = event.rawY - lastY
                    // The new height is the current height plus the finger movement, clamped to
                    // the bounds. Example: at 800 px, a 30 px drag down gives 830, and a drag past
                    // 1600 stops at 1600.
                    val newHeight = (passageContainer.height + deltaY).toInt()
                        .coerceIn(minPassageHeight, maxPassageHeight)
                    passageContainer.layoutParams.height = newHeight
                    passageContainer.requestLayout()
                    // lastY is updated on every move, so each delta covers only the movement since
                    // the previous event and does not build up.
                    lastY = event.rawY
                    true
                }
                MotionEvent.ACTION_UP -> {
                    true
                }
                else -> false
            }
        }
    }

    private fun setupTextSelection() {
        // Only the analysis view gets a helper here (isOriginal is false), so only the analysis
        // field pair is filled.
        setupSelectTextHelperAnalysis(tvAnalysisContent, false)
    }

    /**
     * Builds one selection helper for the given view. isOriginal chooses which helper field and
     * which selected-text field the popup items and listener read and write.
     */
    private fun setupSelectTextHelper(textView: TextView, isOriginal: Boolean) {
        val helper = SelectTextHelper.Builder(textView)
            .setCursorHandleColor(ContextCompat.getColor(this, R.color.colorAccent))
            .setCursorHandleSizeInDp(16f)
            .setSelectedColor(ContextCompat.getColor(this, R.color.colorAccentTransparent))
            .setSelectAll(false)
            .setScrollShow(false)
            .setSelectedAllNoPop(false)
            .setMagnifierShow(false)
            .setSelectTextLength(2)
            .setPopDelay(10)
            .setPopAnimationStyle(R.style.Base_Animation_AppCompat_Dialog)
            .addItem(R.string.select_all, object : SelectTextHelper.Builder.onSeparateItemClickListener {
                override fun onClick() {
                    if (isOriginal) {
                        // This runs when the user taps the popup, after the helper has been
                        // assigned to its field below, so the field is already set.
                        mSelectableTextHelper?.selectAll()
                    } else {
                        mSelectableTextHelperAnalysis?.selectAll()
                    }
                }
            })
            .addItem(R.string.copy, object : SelectTextHelper.Builder.onSeparateItemClickListener {
                override fun onClick() {
                    if (isOriginal) {
                        copy(mSelectableTextHelper, selectedText)
                    } else {
                        copy(mSelectableTextHelperAnalysis, selectedTextAnalysis)
                    }
                }
            })
            .setPopStyle(R.drawable.shape_color_4c4c4c_radius_8, R.drawable.ic_arrow) //设置popwindow background 以及小箭头的图片
            .build()

        // The helper is stored in its field before the listener is attached, so the callbacks can
        // reach it through the field.
        if (isOriginal) {
            this.mSelectableTextHelper = helper
        } else {
            mSelectableTextHelperAnalysis = helper
        }

        helper.setSelectListener(object : SelectTextHelper.OnSelectListener {
            // Every new selection overwrites the stored text, so the copy item always copies the
            // latest selection.
            override fun onTextSelected(content: CharSequence?) {
                if (isOriginal) {
                    selectedText = content.toString()
                } else {
                    selectedTextAnalysis = content.toString()
                }
            }

            override fun onSelectAllShowCustomPop() {

            }

            override fun onDismissCustomPop() {

            }

            override fun onClickUrl(url: String?) {
            }

            // The current selection is cleared when the text scrolls, so the handles and popup do
            // not stay at old positions.
            override fun onScrolling() {
                if (isOriginal) {
                    this@ReadingAnalysisActivity.mSelectableTextHelper?.reset()
                } else {
                    mSelectableTextHelperAnalysis?.reset()
                }
            }

            override fun onClick(v: View?, originalContent: CharSequence?) {
            }

            override fun onLongClick(v: View?) {
            }

            override fun onDismiss() {
            }

            override fun onReset() {
            }
        })
    }

    /**
     * 设置 AI答案的文字可以复制
     */
    private fun setupSelectTextHelperAnalysis(textView: TextView, isOriginal: Boolean) {

        setupSelectTextHelper(textView, isOriginal)

    }

    /**
     * 复制 mSelectableTextHelper
     */
    fun copy(mSelectableTextHelper: SelectTextHelper?, selectedText: String) {
        val clipboard =
            getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The selected text is used both as the clip label and as its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(selectedText, selectedText))
        // The selection on the passed helper is cleared after copying; a null helper skips this
        // step.
        mSelectableTextHelper?.reset()
        ToastUtils.show(this@ReadingAnalysisActivity, "已复制")
    }

    private fun copyAnalysisResult() {
        // The label depends on the type: 1 and 0 get their own labels, and any other value falls
        // into the else branch.
        val typeName = when (contentType) {
            1 -> "解题结果"
            0 -> "解析结果"
            else -> "精读内容"
        }
        // This copies the Markdown source, not the rendered text shown in the view.
        copyToClipboard(markdownContent, typeName)
    }

    private fun copyToClipboard(text: String, label: String) {
        // An empty result shows a toast and leaves the clipboard unchanged.
        if (text.isEmpty()) {
            ToastUtils.show(this, "${label}为空，无法复制")
            return
        }
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(label, text)
        clipboard.setPrimaryClip(clip)
        ToastUtils.show(this, "${label}已复制到剪贴板")
    }

    private fun populateContent() {
        tvResultLabel.text = when (contentType) {
            1 -> "解题结果"
            0 -> "解析结果"
            else -> "精读"
        }

        // For any type other than 0 or 1, the button and the save action get empty labels, but
        // their click listeners stay attached.
        tvAnalysisBtn.text = when (contentType) {
            1 -> "做题"
            0 -> "解析"
            else -> ""
        }

        tvSave.text = when (contentType) {
            1, 0 -> "保存"
            else -> ""
        }

        // 填充原文内容
        etPassageContent.setText(passageContent.ifEmpty { "[原文为空]" })


        val emptyMessage = when (contentType) {
            1 -> "[解题结果为空]"
            else -> "[解析结果为空]"
        }

        // When the result is empty, the placeholder is shown as plain text and Markdown is not
        // rendered.
        if (markdownContent.isEmpty()) {
            tvAnalysisContent.text = emptyMessage
        } else {
            // The inline parser plugin is registered before the LaTeX plugin so that inline
            // formulas can be parsed. The view's text size is passed in so the formulas match the
            // text around them.
            val markwon = Markwon.builder(this)
                .usePlugin(MarkwonInlineParserPlugin.create())
                .usePlugin(JLatexMathPlugin.create(tvAnalysisContent.textSize) { builder ->
                    builder.inlinesEnabled(true)
                })
                .build()
            markwon.setMarkdown(tvAnalysisContent, markdownContent)
        }

        // 设置TextView可滚动
        tvAnalysisContent.movementMethod = ScrollingMovementMethod.getInstance()
    }

    private fun doAnalysis() {
        // The request uses the current, trimmed text of the editable field, so any edits the user
        // made are what gets sent.
        val content = etPassageContent.text.toString().trim()
        if (content.isEmpty()) {
            ToastUtils.show(this, "请输入要解析的内容")
            return
        }

        val pd = LoadProgressDialog(this, "解析中...", false)
        pd.show()

        // doFinally dismisses the dialog after either success or error, so it is never left on
        // screen once the stream ends.
        MineRepository().contentAnalysis(
            sessionId, content,
            mLanguageZhName, answerType
        )
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { pd.show() }
            .doFinally { pd.dismiss() }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CommonResultBean> {
                override fun onSubscribe(d: Disposable) {}
                // Any failure, of any kind, shows the same network-error toast.
                override fun onError(e: Throwable) {
                    ToastUtils.show(this@ReadingAnalysisActivity, "网络连接失败，请稍后重试")
                }
                override fun onComplete() {}
                override fun onNext(baseBean: CommonResultBean) {
                    // Code 301 is posted as a ResultErrorEvent; code 200 renders data, with null
                    // data treated as empty; any other code shows the server message or a
                    // fallback.
                    if (baseBean.code == 301) {
                        EventBus.getDefault().post(ResultErrorEvent(baseBean.msg.toString(), this@ReadingAnalysisActivity))
                    } else if (baseBean.code == 200) {
                        val result = baseBean.data ?: ""
                        updateAnalysisResult(result)
                    } else {
                        ToastUtils.show(this@ReadingAnalysisActivity, baseBean.msg ?: "解析失败")
                    }
                }
            })
    }

    private fun doExercise() {
        val content = etPassageContent.text.toString().trim()
        if (content.isEmpty()) {
            ToastUtils.show(this, "请输入要解题的内容")
            return
        }

        val pd = LoadProgressDialog(this, "做题中...", false)
        pd.show()

        // This is the same flow as doAnalysis, but it calls contentZT and uses the exercise
        // wording for the dialog and the failure toast.
        MineRepository().contentZT(
            sessionId, content,
            mLanguageZhName, answerType
        )
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { pd.show() }
            .doFinally { pd.dismiss() }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CommonResultBean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {
                    ToastUtils.show(this@ReadingAnalysisActivity, "网络连接失败，请稍后重试")
                }
                override fun onComplete() {}
                override fun onNext(baseBean: CommonResultBean) {
                    // The codes are handled exactly as in doAnalysis: 301 is posted as an event,
                    // 200 renders the data, and anything else shows a toast.
                    if (baseBean.code == 301) {
                        EventBus.getDefault().post(ResultErrorEvent(baseBean.msg.toString(), this@ReadingAnalysisActivity))
                    } else if (baseBean.code == 200) {
                        val result = baseBean.data ?: ""
                        updateAnalysisResult(result)
                    } else {
                        ToastUtils.show(this@ReadingAnalysisActivity, baseBean.msg ?: "做题失败")
                    }
                }
            })
    }

    private fun updateAnalysisResult(result: String) {
        // The field is updated before rendering, so copy and save use this reply even when it is
        // empty.
        markdownContent = result
        val emptyMessage = when (contentType) {
            1 -> "[解题结果为空]"
            else -> "[解析结果为空]"
        }

        // An empty reply shows the type-specific placeholder, just as populateContent does.
        if (result.isEmpty()) {
            tvAnalysisContent.text = emptyMessage
        } else {
            val markwon = Markwon.builder(this)
                .usePlugin(MarkwonInlineParserPlugin.create())
                .usePlugin(JLatexMathPlugin.create(tvAnalysisContent.textSize) { builder ->
                    builder.inlinesEnabled(true)
                })
                .build()
            markwon.setMarkdown(tvAnalysisContent, result)
        }
    }

    private fun saveAnalysisResult() {
        val content = etPassageContent.text.toString().trim()
        // Both the trimmed passage and a non-empty result are required before a save request is
        // sent.
        if (content.isEmpty() || markdownContent.isEmpty()) {
            ToastUtils.show(this, "内容不能为空")
            return
        }

        val pd = LoadProgressDialog(this, "保存中...", false)
        pd.show()

        // Example: type 1 saves with noteType 4, and types 0 and 2 both save with noteType 3.
        val noteType = when (contentType) {
            1 -> 4
            0 -> 3
            else -> 3
        }

        // The payload holds the session, the trimmed input, the Markdown output and the note type,
        // and it is sent as one JSON string.
        val json = JSONObject()
        json.put("sessionId", sessionId)
        json.put("inputText", content)
        json.put("outputText", markdownContent)
        json.put("noteType", noteType)

        val fileJson = json.toString()

        MineRepository().save(fileJson)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { pd.show() }
            .doFinally { pd.dismiss() }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseBean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onError(e: Throwable) {
                    ToastUtils.show(this@ReadingAnalysisActivity, "网络连接失败，请稍后重试")
                }
                override fun onComplete() {}
                override fun onNext(baseBean: BaseBean) {
                    // On code 200 the server message is shown, or a fallback if the message is
                    // null; any other code shows the message or the failure fallback.
                    if (baseBean.code == 200) {
                        ToastUtils.show(this@ReadingAnalysisActivity, baseBean.msg ?: "保存成功")
                    } else {
                        ToastUtils.show(this@ReadingAnalysisActivity, baseBean.msg ?: "保存失败")
                    }
                }
            })
    }

}
