/*
 * Shows a source text next to its translation and lets the user edit and re-translate it, copy the
 * result, or save both texts. onCreate runs four steps in a fixed order: it reads the intent
 * extras, binds the views and listeners, sizes the resizable original pane, then fills in the
 * text. Translating and saving are RxJava chains that run on the io scheduler and report back on
 * the main thread. The translateText field is shared state: it starts from the intent, a
 * successful translation replaces it, and copy and save read it.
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

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class TranslateResultActivity : BaseActivity() {
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvSave: TextView
    private lateinit var originalContainer: LinearLayout
    private lateinit var etOriginalContent: EditText
    private lateinit var tvTranslateBtn: TextView
    private lateinit var dragHandle: RelativeLayout
    private lateinit var translateContainer: LinearLayout
    private lateinit var tvTranslateContent: TextView
    private lateinit var tvCopy: TextView

    /**
     * Missing extras become empty strings in initData, so later code only checks isEmpty and never
     * null.
     */
    private var originalText: String = ""
    /**
     * A successful callTranslateAPI response replaces this value, so copy and save always use the
     * most recent translation.
     */
    private var translateText: String = ""
    private var sessionId: String = ""

    // 高度控制
    private var initialOriginalHeight = 0
    /**
     * These limits are pixel heights for the original pane, set once in setupUI from the screen
     * height and used to clamp every drag step.
     */
    private var minOriginalHeight = 0
    private var maxOriginalHeight = 0
    /**
     * Raw screen Y of the previous touch event, so each move applies only the distance moved since
     * the last event.
     */
    private var lastY = 0f

    companion object {
        private const val EXTRA_ORIGINAL_TEXT = "extra_original_text"
        private const val EXTRA_TRANSLATE_TEXT = "extra_translate_text"
        private const val EXTRA_SESSION_ID = "extra_session_id"

        /**
         * Passes both texts and the session id as extras under the private keys that initData
         * reads back.
         */
        fun start(context: Activity, original: String, translate: String, sessionId: String) {
            val intent = Intent(context, TranslateResultActivity::class.java).apply {
                putExtra(EXTRA_ORIGINAL_TEXT, original)
                putExtra(EXTRA_TRANSLATE_TEXT, translate)
                putExtra(EXTRA_SESSION_ID, sessionId)
            }
            context.startActivity(intent)
        }
    }

    //创建
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: initData must fill the fields before populateContent shows them, and
        // bindView must assign the lateinit views before setupUI touches them, or an
        // UninitializedPropertyAccessException is thrown.
        initData()
        bindView()
        setupUI()
        populateContent()
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // Context.getColor(Int) also needs API 23, so the guard covers both calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置状态栏背景颜色为白色
            window.statusBarColor = getColor(android.R.color.white)
            // 设置状态栏图标为深色（View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 为 API 23 添加），并保持布局稳定
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    private fun initData() {
        originalText = intent.getStringExtra(EXTRA_ORIGINAL_TEXT) ?: ""
        translateText = intent.getStringExtra(EXTRA_TRANSLATE_TEXT) ?: ""
        sessionId = intent.getStringExtra(EXTRA_SESSION_ID) ?: ""
        Log.d("TranslateResult", "original length: ${originalText.length}")
        Log.d("TranslateResult", "translate length: ${translateText.length}")
        Log.d("TranslateResult", "sessionId: $sessionId")
    }

    private fun bindView() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        tvSave = findViewById(R.id.tv_save)
        originalContainer = findViewById(R.id.original_container)
        etOriginalContent = findViewById(R.id.et_original_content)
        tvTranslateBtn = findViewById(R.id.tv_translate_btn)
        dragHandle = findViewById(R.id.drag_handle)
        translateContainer = findViewById(R.id.translate_container)
        tvTranslateContent = findViewById(R.id.tv_translate_content)
        tvCopy = findViewById(R.id.tv_copy)

        // Each button goes to its own handler; back only finishes the activity and sends no
        // result.
        ivBack.setOnClickListener { finish() }
        tvSave.setOnClickListener { saveTranslateResult() }
        tvCopy.setOnClickListener { copyTranslateResult() }
        tvTranslateBtn.setOnClickListener { translateCurrentText() }

        // This must run after tvTranslateContent is assigned above, because the helper is built
        // around that view.
        setupTextSelection()
    }

    private fun setupUI() {
        // 计算高度
        val screenHeight = resources.displayMetrics.heightPixels
        // On a 2000 px tall screen, the pane starts at 800 px and can be dragged between 400 and
        // 1600 px.
        initialOriginalHeight = (screenHeight * 0.4).toInt()
        minOriginalHeight = (screenHeight * 0.2).toInt()
        maxOriginalHeight = (screenHeight * 0.8).toInt()


        // 设置原文容器初始高度
        val lp = originalContainer.layoutParams
        // A fixed pixel height replaces whatever height the layout file gave the container.
        lp.height = initialOriginalHeight
        originalContainer.requestLayout()

        setupDragGesture()
    }

    private fun setupDragGesture() {
        dragHandle.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // rawY is in screen coordinates, so the value stays stable even though the
                    // handle moves as the pane above it resizes.
                    lastY = event.rawY
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaY = event.rawY - lastY
                    // Example: a container 800 px tall with the finger 30 px lower gives 830; a
                    // drag that would reach 300 is clamped to minOriginalHeight.
                    val newHeight = (originalContainer.height + deltaY).toInt()
                    val clampedHeight = newHeight.coerceIn(minOriginalHeight, maxOriginalHeight)
                    val lp = originalContainer.layoutParams
                    lp.height = clampedHeight
                    originalContainer.requestLayout()
                    // Resetting lastY after each move keeps deltas incremental, so movement is not
                    // added twice.
                    lastY = event.rawY
                    true
                }
                // DOWN must return true to receive the following MOVE events; other actions return
                // false so they are not consumed.
                MotionEvent.ACTION_UP -> true
                else -> false
            }
        }
    }

    /**
     * The translated text is the only view given a helper, so the original-side helper field stays
     * null and selectedText stays empty.
     */
    private fun setupTextSelection() {
        // 只给翻译结果区域启用文字选择，原文区域使用EditText自带功能
        setupSelectTextHelperTranslate(tvTranslateContent, false)
    }

    /**
     * isOriginal chooses which helper field and which selected-text field the menu items and
     * listener use; the only call passes false.
     */
    private fun setupSelectTextHelper(textView: TextView, isOriginal: Boolean) {
        val helper = SelectTextHelper.Builder(textView)
            .setCursorHandleColor(ContextCompat.getColor(this, R.color.colorAccent))
            .setCursorHandleSizeInDp(16.0f)
            .setSelectedColor(ContextCompat.getColor(this, R.color.colorAccentTransparent))
            .setSelectAll(false)
            .setScrollShow(false)
            .setSelectedAllNoPop(false)
            .setMagnifierShow(false)
            .setSelectTextLength(2)
            .setPopDelay(10)
            .setPopAnimationStyle(R.style.Base_Animation_AppCompat_Dialog)
            .addItem(R.string.select_all, object : SelectTextHelper.Builder.onSeparateItemClickListener {
                // The clicks read the helper from the field instead of a local variable because
                // the field is assigned only after build returns, before any click can happen.
                override fun onClick() {
                    if (isOriginal) {
                        mSelectableTextHelper?.selectAll()
                    } else {
                        mSelectableTextHelperTranslate?.selectAll()
                    }
                }
            })
            .addItem(R.string.copy, object : SelectTextHelper.Builder.onSeparateItemClickListener {
                override fun onClick() {
                    if (isOriginal) {
                        // The copy item copies the text last recorded by onTextSelected, not text
                        // read from the view at click time.
                        copy(mSelectableTextHelper, selectedText)
                    } else {
                        copy(mSelectableTextHelperTranslate, selectedTextTranslate)
                    }
                }
            })
            .setPopStyle(R.drawable.shape_color_4c4c4c_radius_8, R.drawable.ic_arrow)
            .build()

        // 保存引用
        if (isOriginal) {
            // The helper is stored before its listener is attached, so the callbacks below can
            // find it through the field.
            mSelectableTextHelper = helper
        } else {
            mSelectableTextHelperTranslate = helper
        }

        helper.setSelectListener(object : SelectTextHelper.OnSelectListener {
            override fun onTextSelected(content: CharSequence) {
                if (isOriginal) {
                    selectedText = content.toString()
                } else {
                    selectedTextTranslate = content.toString()
                }
            }

            override fun onScrolling() {
                if (isOriginal) {
                    // Resetting while scrolling clears the selection and its handles, so they do
                    // not stay at stale positions.
                    mSelectableTextHelper?.reset()
                } else {
                    mSelectableTextHelperTranslate?.reset()
                }
            }

            override fun onClick(v: View, originalContent: CharSequence) {}
            override fun onClickUrl(url: String) {}
            override fun onReset() {}
            override fun onSelectAllShowCustomPop() {}
            override fun onDismissCustomPop() {}
            override fun onLongClick(v: View) {}
            override fun onDismiss() {}
        })
    }

    private fun setupSelectTextHelperTranslate(textView: TextView, isOriginal: Boolean) {
        setupSelectTextHelper(textView, isOriginal)
    }

    // 声明mSelectableTextHelper和mSelectableTextHelperTranslate
    internal var mSelectableTextHelper: SelectTextHelper? = null
    internal var mSelectableTextHelperTranslate: SelectTextHelper? = null
    internal var selectedText: String = ""
    internal var selectedTextTranslate: String = ""

    /**
     * The selected text is used as both the clip label and its content. Unlike copyToClipboard
     * there is no empty check, and the helper is reset to clear the highlight afterwards.
     */
    internal fun copy(mSelectableTextHelper: SelectTextHelper?,selectedText: String) {
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(selectedText, selectedText)
        clipboardManager.setPrimaryClip(clipData)
        mSelectableTextHelper?.reset()
        ToastUtils.show(this, "已复制")
    }

    private fun showTextMenu(anchorView: View, text: String, label: String) {
        if (text.isEmpty()) {
            ToastUtils.show(this, "${label}为空，无法操作")
            return
        }

        val popupMenu = PopupMenu(this, anchorView)
        popupMenu.menuInflater.inflate(R.menu.text_long_click_menu, popupMenu.menu)

        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_copy -> {
                    copyToClipboard(text, label)
                    true
                }
                else -> false
            }
        }
        popupMenu.show()
    }

    private fun copyTranslateResult() {
        copyToClipboard(translateText, "翻译结果")
    }

    /**
     * label serves as the clip label and as the start of both toasts; an empty text stops here and
     * leaves the clipboard unchanged.
     */
    private fun copyToClipboard(text: String, label: String) {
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
        etOriginalContent.setText(if (originalText.isEmpty()) "" else originalText)
        // The placeholder is display only; translateText stays empty, so copy and save still treat
        // the result as empty.
        tvTranslateContent.text = if (translateText.isEmpty()) "[翻译结果为空]" else translateText
        // 直接设置可滚动
        tvTranslateContent.movementMethod = ScrollingMovementMethod.getInstance()
    }

    private fun translateCurrentText() {
        // Translates whatever is in the edit box now, trimmed, not the originalText received from
        // the intent.
        val currentText = etOriginalContent.text.toString().trim()
        if (currentText.isEmpty()) {
            ToastUtils.show(this, "请输入要翻译的内容")
            return
        }
        callTranslateAPI(currentText)
    }

    private fun callTranslateAPI(text: String) {
        val loadDialog = LoadProgressDialog(this, "翻译中...",false)
        loadDialog.show()
        // sessionId is parsed to Long here, so it must hold a decimal number string.
        MineRepository().contentTranslate(sessionId.toLong(), text, "English", "0")
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                loadDialog.show()
            }
            .doFinally {
                // doFinally dismisses the dialog when the chain ends, whether by success, error or
                // disposal.
                loadDialog.dismiss()
            }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CommonResultBean> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: CommonResultBean) {
                    // For code 301 the message and this activity go to EventBus as a
                    // ResultErrorEvent, and the shown translation is left unchanged.
                    if (t.code == 301) {
                        EventBus.getDefault().post(ResultErrorEvent(t.msg.toString(), this@TranslateResultActivity))
                    } else{
                        // A null data value becomes empty, which brings back the placeholder and
                        // makes later copy or save report empty content.
                        translateText = t.data ?: ""
                        tvTranslateContent.text = if (translateText.isEmpty()) "[翻译结果为空]" else translateText
                        ToastUtils.show(this@TranslateResultActivity, "翻译完成")
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtils.show(this@TranslateResultActivity, "翻译失败：${e.message}")
                }

                override fun onComplete() {
                }

            })
    }

    private fun saveTranslateResult() {
        // This local shadows the field and holds the current, trimmed edit-box text. If that text
        // was edited without re-translating, it is saved with the older translateText.
        val originalText = etOriginalContent.text.toString().trim()
        if (originalText.isNotEmpty() && translateText.isNotEmpty()) {
            val loadDialog = LoadProgressDialog(this, "保存中...",false)
            loadDialog.show()
            val mineRepository = MineRepository()
            // Here sessionId is sent as a string in the JSON body, while the translate call passes
            // it as a Long.
            val paramsJson = JSONObject().apply {
                put("sessionId", sessionId)
                put("inputText", originalText)
                put("outputText", translateText)
                put("noteType", 1)
            }.toString()
            mineRepository.save(paramsJson)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    loadDialog.show()
                }
                .doFinally {
                    loadDialog.dismiss()
                }
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseBean> {
                    override fun onError(e: Throwable) {
                        ToastUtils.show(this@TranslateResultActivity, "网络连接失败，请稍后重试")
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseBean) {
                        // Only code 200 counts as success; in both branches the server message is
                        // preferred over the default text.
                        if (t.code == 200) {
                            ToastUtils.show(this@TranslateResultActivity, t.msg ?: "保存成功")
                        } else {
                            ToastUtils.show(this@TranslateResultActivity, t.msg ?: "保存失败")
                        }
                    }

                    override fun onComplete() {}
                })
        } else {
            ToastUtils.show(this, "内容不能为空")
        }
    }

    /**
     * Supplies the layout resource id for the activity's content view.
     */
    override fun initContentViewID(): Int {
        return R.layout.activity_translate_result
    }
}
