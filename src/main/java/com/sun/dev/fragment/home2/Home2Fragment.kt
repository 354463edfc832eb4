/*
 * Runs a text screen where the text in editContent is sent through MineRepository for translation,
 * correction, analysis, summary, mind-map generation or speech. Each answer either opens a result
 * activity or is saved and played as audio. onClick reads the trimmed text, rejects empty input
 * and calls one request method. Each request method subscribes on the IO scheduler, shows the
 * shared loadProgressDialog while the request is active, stores its Disposable in disposables and
 * handles the answer on the main thread. The language (mLanguageZhName) and answerType are shared
 * state sent with every text request; the language is persisted and changed through the
 * ChooseLanguageActivity result. onViewCreated must run before any click, because it creates the
 * dialog and wires the listeners; EventBus registration follows onStart and onStop so
 * RefreshEvents can update the hint and the VIP badge.
 */
package com.sun.dev.fragment.home2

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.NativeNui
import com.hjq.permissions.XXPermissions
import com.sun.dev.R
import com.sun.dev.activity.CameraActivity
import com.sun.dev.activity.ChooseLanguageActivity
import com.sun.dev.activity.CorrectionResultActivity
import com.sun.dev.activity.ReadingAnalysisActivity
import com.sun.dev.activity.TranslateResultActivity
import com.sun.dev.base.BaseMVVMFragment
import com.sun.dev.bean.ChooseLanguageBeanListData
import com.sun.dev.databinding.FragmentHome2Binding
import com.sun.dev.dialog.LoadProgressDialog
import com.sun.dev.entity.CommonResultBean
import com.sun.dev.entity.RootBaseBean
import com.sun.dev.event.RefreshEvent
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.fragment.mind.MindPreviewActivity
import com.sun.dev.fragment.mine.MineRepository
import com.sun.dev.manager.SharePreferenceUtils
import com.sun.dev.mindmap.NodeModel
import com.sun.dev.nuidemo.AudioPlayer
import com.sun.dev.nuidemo.AudioPlayerCallback
import com.sun.dev.selecttextview.SelectTextEvent
import com.sun.dev.util.AACPlayer
import com.sun.dev.util.ClickUtils
import com.sun.dev.util.CodeHttpUtil
import com.sun.dev.util.FileSaverUtils
import com.sun.dev.util.PermissionsDialogUtil
import com.sun.dev.util.SharedHelper
import com.sun.dev.util.ToastUtils
import com.xiaoguang.selecttext.SelectTextHelper

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.UUID

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the click listener for every action view wired in onViewCreated; onClick picks the
 * action by view id.
 */
class Home2Fragment : BaseMVVMFragment<FragmentHome2Binding, Home2ViewModel>(), View.OnClickListener {



    /**
     * 回答类型，"0" 或 "1"，默认 "0"
     */
    private var answerType = "0"

    /**
     * 当前语种名字，显示在语种选择栏
     */
    private var mLanguageName = ""

    /**
     * 请求接口时传入的语种参数
     */
    private var mLanguageZhName = ""

    /**
     * Built by selectText and reset after a popup action or a copy; while it is still null, the ?.
     * calls in copy and in the popup items skip the reset.
     */
    private var mSelectableTextHelper: SelectTextHelper? = null
    /**
     * Filled by onTextSelected in selectText; the popup items read it when they are tapped.
     */
    private var selectedText: String? = null
    /**
     * Set from each successful mind-map answer; xmindName then takes the last non-empty path
     * segment of this URL.
     */
    private var xmindUrl: String? = null
    private var xmindName: String? = null
    /**
     * Sent with every translate, correct, analyse and summary request, and passed as a string to
     * the correction and translation screens.
     */
    private var sessionId: Long = 0

    /**
     * Created in onViewCreated and shared by all requests; getContentChangeError, playAiVoice and
     * getMindMapData dereference it with !!, so they must run only after the view exists.
     */
    private var loadProgressDialog: LoadProgressDialog? = null
    /**
     * The text requests still pending; cleared in onDestroy so no answer reaches a detached
     * fragment.
     */
    private val disposables = CompositeDisposable()
    private var root: NodeModel<String>? = null

    /**
     * uuidStr is the id of the last audio request, newUuid is regenerated on every edit of
     * editContent, and hisStr holds the text last passed to getOnlyUU; playVoice uses these three
     * to decide whether to reuse an id.
     */
    private var uuidStr = ""
    private var newUuid = ""
    private var hisStr = ""
    /**
     * Passed unchanged as the voice argument of getPlayVoiceContent.
     */
    private var voiceType = ""

    /**
     * Created on first use; playAiVoice stops it and then starts it for each new answer, and
     * onStop stops it.
     */
    private val mAACPlayer by lazy { AACPlayer() }
    private var assetPath: String? = null
    /**
     * Lazy, so the NativeNui instance in TTS mode is built only when this property is first read.
     */
    private val nuiTtsInstance by lazy { NativeNui(Constants.ModeType.MODE_TTS) }

    /**
     * Its callbacks only write log lines when playback starts and ends.
     */
    private val mAudioPlayer by lazy {
        AudioPlayer(object : AudioPlayerCallback {
            override fun playStart() {
                Log.i(TAG, "start play")
            }

            override fun playOver() {
                Log.i(TAG, "play over")
            }
        })
    }

    override fun initContentViewID(): Int {
        return R.layout.fragment_home2
    }

    /**
     * The factory receives the activity and a new Home2Repository, and the activity is also set on
     * the returned view model.
     */
    override fun initViewModel(): Home2ViewModel {
        return ViewModelProviders.of(this, Home2VMFactory(requireActivity(), Home2Repository()))
            .get(Home2ViewModel::class.java).also { it.activity = requireActivity() }
    }

    companion object {
        private const val TAG = "Home2Fragment"
        /**
         * Matches the CHOOSE_REQUEST_CODE branch of onActivityResult, while request code 0 is
         * handled there as a separate case.
         */
        private const val CHOOSE_REQUEST_CODE = 1
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restores the language that onActivityResult last saved, so the row label and the request
        // parameter survive a restart.
        mLanguageName = SharePreferenceUtils.getInstance(requireContext()).homeLanguageName
        mLanguageZhName = SharePreferenceUtils.getInstance(requireContext()).homeLanguageKind
        getBindView().apply {
            rowLayoutLanguage.setOnClickListener(this@Home2Fragment)
            tvPlay.setOnClickListener(this@Home2Fragment)
            tvTranslate.setOnClickListener(this@Home2Fragment)
            tvChangeError.setOnClickListener(this@Home2Fragment)
            tvAnalysis.setOnClickListener(this@Home2Fragment)
            tvMindMap.setOnClickListener(this@Home2Fragment)
            tvMindClear.setOnClickListener(this@Home2Fragment)
            tvMindCopy.setOnClickListener(this@Home2Fragment)
            tvMindMs.setOnClickListener(this@Home2Fragment)
            tvMindZt.setOnClickListener(this@Home2Fragment)
            camera.setOnClickListener(this@Home2Fragment)

            // Shows the restored language name inside the language row.
            rowLayoutLanguage.findViewById<TextView>(R.id.row_content_tv)
                .text = mLanguageName
            // Returning false leaves the long press unconsumed, so the default long-press handling
            // of the edit field still runs.
            editContent.setOnLongClickListener { false }
            editContent.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // A fresh id on every change means that any edit makes the next play request use a
                // new id instead of reusing uuidStr.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    newUuid = UUID.randomUUID().toString()
                }

                override fun afterTextChanged(s: Editable?) {

                }

            })

        }
        loadProgressDialog = LoadProgressDialog(requireContext(), resources.getString(R.string.loading), false)

        // The model path from CommonUtils is stored in assetPath and logged.
        assetPath = CommonUtils.getModelPath(requireContext())
        Log.i(TAG, "workpath = $assetPath")
        // onStop unregisters and onStart registers again, so RefreshEvents reach the screen
        // whenever it is started.
        EventBus.getDefault().register(this)
    }

    override fun onStart() {
        super.onStart()
        // onViewCreated already registers before the first onStart, and EventBus throws if the
        // same subscriber registers twice, so registration happens here only after onStop has
        // removed it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @SuppressLint("LogNotTimber")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(refreshEvent: RefreshEvent) {
        Log.e("Home2Fragment", "RefreshEvent = ${refreshEvent.number}")
        // A blank textTips leaves the current hint unchanged.
        if (!refreshEvent.textTips.isBlank()) {
            getBindView().editContent.hint = refreshEvent.textTips
        }

        // Both 997 and 999 remove the badge drawable and show vipdata in title2.
        if (refreshEvent.number == 999 || refreshEvent.number == 997) {
            getBindView().rowLayoutLanguage.title.setCompoundDrawablesRelative(null, null, null, null)
            getBindView().rowLayoutLanguage.title2.text = refreshEvent.vipdata
        }

        // 998 adds the VIP badge and clears title2; onResume applies the same badge from the
        // stored vip_type.
        if (refreshEvent.number == 998) {
            getBindView().rowLayoutLanguage.title.compoundDrawablePadding = 5
            val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.mipmap.vip_small_card)
            if (drawable != null) {
                // setCompoundDrawablesRelative draws with the drawable's existing bounds, so
                // without setBounds the badge would have zero size.
                drawable.setBounds(1, 1, 45, 45)
            }
            getBindView().rowLayoutLanguage.title.setCompoundDrawablesRelative(null, null, drawable, null)
            getBindView().rowLayoutLanguage.title2.text = ""
        }
    }

    @SuppressLint("LogNotTimber")
    private fun getOnlyUU(str: String): String {
        Log.e(TAG, "newUuid -->  $newUuid")
        uuidStr = UUID.fromString(newUuid).toString()
        Log.e(TAG, "uuidStr -->  $uuidStr")
        hisStr = str
        return uuidStr
    }

    /**
     * Most actions share one pattern: they take the trimmed text of editContent, show a toast when
     * it is empty, and otherwise start the matching request.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.row_layout_language -> {
                ChooseLanguageActivity.start(requireActivity(), CHOOSE_REQUEST_CODE)
            }
            R.id.tv_play -> {
                // Returns at once unless ClickUtils.isFastClick() returns true.
                if (!ClickUtils.isFastClick()) return
                val text = getBindView().editContent.text?.trim().toString()
                if (text.isEmpty()) {
                    ToastUtils.show(requireContext(), "输入内容不能为空!")
                } else {
                    // When the status check does not return 1, a dialog is shown first; on
                    // confirm, XXPermissions asks for WRITE_EXTERNAL_STORAGE and the request
                    // callback then calls playVoice with the text read at click time.
                    if (PermissionsDialogUtil.getPermissionStatus(requireActivity(), 5) != 1) {
                        PermissionsDialogUtil.showOpenSystemSetting(requireActivity(), 6, object : PermissionsDialogUtil.PermissionDialogClickListener {
                            override fun onCancelClick() {
                            }

                            override fun onSureClick() {
                                XXPermissions.with(this@Home2Fragment)
                                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .request { permissions: List<String?>?, all: Boolean ->
                                        playVoice(text)
                                    }
                            }

                            override fun onRefuse() {
                            }
                        })
                    } else {
                        playVoice(text)
                    }

                }
            }
            R.id.tv_translate -> {

                val text = getBindView().editContent.text?.trim().toString()
                // The translation request uses the current mLanguageZhName and answerType.
                if (text.isNotEmpty()) {
                    getContentTranslate(text)
                } else {
                    ToastUtils.show(requireContext(), "输入内容不能为空!")
                }
            }
            R.id.tv_mind_zt -> { //摘要
                val text = getBindView().editContent.text?.trim().toString()
                if (text.isNotEmpty()) {
                    getContentZT(text)
                } else {
                    ToastUtils.show(requireContext(), "输入内容不能为空!")
                }
            }
            R.id.tv_change_error -> {
                val text = getBindView().editContent.text?.trim().toString()
                if (text.isNotEmpty()) {
                    getContentChangeError(text)
                } else {
                    ToastUtils.show(requireContext(), "输入内容不能为空!")
                }
            }
            R.id.tv_analysis -> {
                val text = getBindView().editContent.text?.trim().toString()
                if (text.isNotEmpty()) {
                    getContentAnalysis(text)
                } else {
                    ToastUtils.show(requireContext(), "输入内容不能为空!")
                }
            }
            R.id.tv_mind_clear -> {
                val text = getBindView().editContent.text?.trim().toString()
                // Text made only of whitespace trims to empty, so it is left in the field.
                if (text.isNotEmpty()) {
                    getBindView().editContent.text?.clear()
                }
            }
            R.id.camera -> {
                CameraActivity.start(requireActivity())
            }
            R.id.tv_mind_map -> {
                val text = getBindView().editContent.text?.trim().toString()
                if (text.isNotEmpty()) {
                    getMindMapData(text)
                } else {
                    ToastUtils.show(requireContext(), "输入内容不能为空!")
                }
            }
            // Flips answerType between "0" and "1" and swaps the switch image; the new value is
            // sent with later text requests, and the switch does not move while the field is
            // empty.
            R.id.tv_mind_ms -> {
                val text = getBindView().editContent.text?.trim().toString()
                if (text.isNotEmpty()) {
                    if (answerType == "1") {
                        answerType = "0"
                        getBindView().gzlImg.setBackgroundResource(R.mipmap.banbenqiehuan_open)
                    } else {
                        answerType = "1"
                        getBindView().gzlImg.setBackgroundResource(R.mipmap.banbenqiehuan_off)
                    }
                } else {
                    ToastUtils.show(requireContext(), "输入内容不能为空!")
                }
            }
            R.id.tv_mind_copy -> {
                val text = getBindView().editContent.text?.trim().toString()
                if (text.isNotEmpty()) {
                    // Copies the whole trimmed text; mSelectableTextHelper is passed only so it
                    // can be reset.
                    copy(mSelectableTextHelper, text)
                } else {
                    ToastUtils.show(requireContext(), "无可复制内容！")
                }
            }
        }
    }

    /**
     * Pressing play again on unchanged text reuses uuidStr. Otherwise the text gets an id from
     * getOnlyUU, any old .aac file under that id is deleted, and the voice is requested again.
     */
    private fun playVoice(text: String) {
        if (TextUtils.equals(text, hisStr)) {
            playAiVoice(uuidStr, text)
        } else {
            // Builds the .aac path under external storage from the new id, only to check for and
            // remove a leftover file.
            val path: String = Environment.getExternalStorageDirectory().toString() +
                    "/Android/data/com.sun.dev/files/" + getOnlyUU(text) + ".aac"
            if (FileSaverUtils.isFileExists(path)) {
                FileSaverUtils.deleteFile(path)
            }
            // Calling getOnlyUU a second time returns the same id as in the path, because newUuid
            // does not change between the two calls.
            playAiVoice(getOnlyUU(text), text)
        }
    }

    /**
     * 方法： 长按文本，出现选择文本的对话框，是文本进行选择
     */
    @SuppressLint("ResourceType")
    private fun selectText(textView: TextView) {
        // Each popup item works on selectedText. The mind map, correction, translation and
        // analysis items reset the helper after starting their request, and copy resets it inside
        // copy.
        mSelectableTextHelper = SelectTextHelper.Builder(textView)
            .setCursorHandleColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
            .setCursorHandleSizeInDp(16f)
            .setSelectedColor(ContextCompat.getColor(requireContext(), R.color.colorAccentTransparent))
            .setSelectAll(true)
            .setScrollShow(false)
            .setSelectedAllNoPop(false)
            .setMagnifierShow(false)
            .setSelectTextLength(2)
            .setPopDelay(10)
            .setPopAnimationStyle(R.style.Base_Animation_AppCompat_Dialog)
            .addItem(R.mipmap.icon_mind_map, R.string.Mind, object : SelectTextHelper.Builder.onSeparateItemClickListener {
                override fun onClick() {
                    getMindMapData(selectedText.toString())
                    mSelectableTextHelper?.reset()
                }

            })
            .addItem(R.mipmap.icon_copy, R.string.copy, object : SelectTextHelper.Builder.onSeparateItemClickListener {
                override fun onClick() {
                    copy(mSelectableTextHelper, selectedText)
                }

            })
            .addItem(R.mipmap.icon_change_error, R.string.error, object : SelectTextHelper.Builder.onSeparateItemClickListener {
                override fun onClick() {
                    getContentChangeError(selectedText.toString())
                    mSelectableTextHelper?.reset()
                }

            })
            .addItem(R.mipmap.icon_translate, "翻译", object : SelectTextHelper.Builder.onSeparateItemClickListener {
                override fun onClick() {
                    getContentTranslate(selectedText.toString())
                    mSelectableTextHelper?.reset()
                }
            })
            .addItem(R.mipmap.icon_analysis, "解析", object : SelectTextHelper.Builder.onSeparateItemClickListener {
                override fun onClick() {
                    getContentAnalysis(selectedText.toString())
                    mSelectableTextHelper?.reset()
                }
            })
            .setPopStyle(R.drawable.shape_color_4c4c4c_radius_8, R.drawable.ic_arrow)
            .build()

        // build() has just returned the helper, so the !! here cannot meet null.
        mSelectableTextHelper!!.setSelectListener(object : SelectTextHelper.OnSelectListener {
            override fun onTextSelected(content: CharSequence) {
                selectedText = content.toString()
            }

            override fun onSelectAllShowCustomPop() {
            }

            override fun onClickUrl(url: String?) {
                // Tapping a URL inside the text opens it with ACTION_VIEW.
                requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }

            override fun onReset() {
                // Both reset and dismiss of the custom popup post the same "dismissAllPop"
                // SelectTextEvent on EventBus.
                EventBus.getDefault().post(SelectTextEvent("dismissAllPop"))
            }

            override fun onDismissCustomPop() {
                EventBus.getDefault().post(SelectTextEvent("dismissAllPop"))
            }

            override fun onScrolling() {
            }

            override fun onDismiss() {
            }

            override fun onLongClick(view: View?) {
            }

            override fun onClick(view: View?, originalContent: CharSequence?) {
            }
        })
    }

    /**
    复制文本
     */
    fun copy(mSelectableTextHelper: SelectTextHelper?, selectedText: String?) {
        // Uses the text as both the clip label and the clip content, then resets the selection
        // helper and confirms with a toast.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(selectedText, selectedText))
        mSelectableTextHelper?.reset()
        ToastUtils.show(requireContext(), "已复制")
    }

    @SuppressLint("LogNotTimber")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("AKK", "Home2Fragment ----> $requestCode")
        // Only results with RESULT_OK change anything; any other result code is ignored.
        when (requestCode) {
            0 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Missing extras fall back to "", so the toast and the edit field get an empty
                    // string instead of null.
                    val errorMessage = data?.getStringExtra("msg") ?: ""
                    val result = data?.getStringExtra("data") ?: ""
                    ToastUtils.show(requireContext(), errorMessage)
                    getBindView().editContent.setText(result)
                }
            }

            CHOOSE_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Expects a ChooseLanguageBeanListData under "language_bean" in every
                    // RESULT_OK answer.
                    val listData = data!!.getSerializableExtra("language_bean") as ChooseLanguageBeanListData
                    getBindView().rowLayoutLanguage.findViewById<TextView>(R.id.row_content_tv).text = listData.languageName
                    mLanguageZhName = listData.languageZhName
                    mLanguageName = listData.languageName
                    // Saves both values so that onViewCreated restores this choice on the next
                    // start.
                    SharePreferenceUtils.getInstance(requireContext()).homeLanguageName = mLanguageName
                    SharePreferenceUtils.getInstance(requireContext()).homeLanguageKind = mLanguageZhName
                    Log.e(TAG, "$mLanguageZhName ---> $mLanguageName")
                    Log.e(TAG, listData.languageName + "- " + listData.languageZhName + "- " + listData.languageKind)
                }
            }
        }
    }

    /**
     * 分析文本内容，解析
     */
    @SuppressLint("LogNotTimber")
    private fun getContentAnalysis(content: String) {
        // Returns before building any request when there is no network, so the dialog is never
        // shown in that case.
        if (!CodeHttpUtil.isNetworkAvailable(requireActivity())) {
            ToastUtils.show(requireContext(), "网络连接失败，请稍后重试")
            return
        }
        // subscribeOn(io) runs the request off the main thread, observeOn(mainThread) delivers the
        // answer where views and activities can be used, and doFinally dismisses the dialog on
        // success, error or disposal.
        MineRepository()
            .contentAnalysis(sessionId, content, mLanguageZhName, answerType)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                loadProgressDialog?.show()
            }
            .doFinally {
                loadProgressDialog?.dismiss()
            }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CommonResultBean> {
                override fun onSubscribe(d: Disposable) {
                    // Tracking the Disposable lets onDestroy cancel the request before its answer
                    // arrives.
                    disposables.add(d)
                }

                override fun onNext(commonResultBean: CommonResultBean) {
                    // A code of 301 posts a ResultErrorEvent carrying the message; any other code
                    // opens the result screen with the answer data, or "" when data is null.
                    if (commonResultBean.code != 301) {
                        ReadingAnalysisActivity.start(requireActivity(), content, commonResultBean.data?:"")
                    } else {
                        EventBus.getDefault().post(ResultErrorEvent(commonResultBean.msg.toString(), requireActivity()))
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtils.show(requireContext(), e.toString())
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * 纠错文本内容
     */
    private fun getContentChangeError(content: String) {
        if (!CodeHttpUtil.isNetworkAvailable(requireActivity())) {
            ToastUtils.show(requireContext(), "网络连接失败，请稍后重试")
            return
        }
        // The dialog is shown here and again in doOnSubscribe; doFinally dismisses it once when
        // the stream ends.
        if (!loadProgressDialog!!.isShowing) {
            loadProgressDialog!!.show()
        }
        MineRepository()
            .changeError(sessionId, content, mLanguageZhName, answerType)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                loadProgressDialog!!.show()
            }
            .doFinally {
                loadProgressDialog!!.dismiss()
            }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CommonResultBean> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(commonResultBean: CommonResultBean) {
                    if (commonResultBean.code != 301) {
                        // Opens the correction screen with the original text, the answer and
                        // sessionId as a string.
                        CorrectionResultActivity.start(requireActivity(), content, commonResultBean.data?:"", sessionId.toString())
                    } else {
                        EventBus.getDefault().post(ResultErrorEvent(commonResultBean.msg.toString(), requireActivity()))
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtils.show(requireContext(), e.toString())
                }

                override fun onComplete() {
                }

            })

    }

    /**
     * 翻译文本内容
     */
    private fun getContentTranslate(content: String) {
        if (!CodeHttpUtil.isNetworkAvailable(requireActivity())) {
            ToastUtils.show(requireActivity(), "网络连接失败，请稍后重试")
            return
        }

        // The !! applies to isShowing read through ?., so this line needs loadProgressDialog to be
        // non-null.
        if (!loadProgressDialog?.isShowing!!) {
            loadProgressDialog?.show()
        }

        MineRepository()
            .contentTranslate(sessionId, content, mLanguageZhName, answerType)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                loadProgressDialog?.show()
            }
            .doFinally {
                loadProgressDialog?.dismiss()
            }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CommonResultBean> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(commonResultBean: CommonResultBean) {
                    if (commonResultBean.code != 301) {
                        // Opens the translation screen with the original text, the translated data
                        // and sessionId.
                        TranslateResultActivity.start(requireActivity(), content, commonResultBean.data?:"", sessionId.toString())
                    } else {
                        EventBus.getDefault().post(ResultErrorEvent(commonResultBean.msg.toString(), requireActivity()))
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtils.show(requireContext(), e.toString())
                }

                override fun onComplete() {
                }

            })

    }

    /**
     * 摘要文本内容，摘要是将长文本摘要成短文本
     */
    private fun getContentZT(content: String) {
        if (!CodeHttpUtil.isNetworkAvailable(requireActivity())) {
            ToastUtils.show(requireActivity(), "网络连接失败，请稍后重试")
            return
        }
        if (!loadProgressDialog?.isShowing!!) {
            loadProgressDialog?.show()
        }
        MineRepository()
            .contentZT(sessionId, content, mLanguageZhName, answerType)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                loadProgressDialog?.show()
            }
            .doFinally {
                loadProgressDialog?.dismiss()
            }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<CommonResultBean> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(commonResultBean: CommonResultBean) {
                    if (commonResultBean.code != 301) {
                        // Uses the same screen as getContentAnalysis but passes an extra 1, which
                        // getContentAnalysis leaves out.
                        ReadingAnalysisActivity.start(requireActivity(), content, commonResultBean.data?:"", 1)
                    } else {
                        EventBus.getDefault().post(ResultErrorEvent(commonResultBean.msg.toString(), requireActivity()))
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtils.show(requireContext(), e.toString())
                }

                override fun onComplete() {
                }

            })
    }


    /**
     * 请求接口，保存并播放返回的语音
     */
    @SuppressLint("LogNotTimber")
    private fun playAiVoice(recordUuid: String, content: String) {
        // Requests audio for the text with voiceType. The body is handed to FileSaverUtils under
        // recordUuid, and any earlier playback is stopped before playAACStream starts.
        MineRepository().getPlayVoiceContent(content, voiceType)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                loadProgressDialog!!.setMessage(resources.getString(R.string.loading))
                loadProgressDialog!!.show()
            }
            .doFinally {
                loadProgressDialog!!.dismiss()
            }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(response: ResponseBody) {
                    // Runs on the main thread because of observeOn, so the stream is saved there
                    // before playback begins.
                    FileSaverUtils.saveInputStreamToFile(requireContext(), response.byteStream(), recordUuid)
                    mAACPlayer.stopPlayback()
                    mAACPlayer.playAACStream()
                }

                override fun onError(e: Throwable) {
                    ToastUtils.show(requireContext(), e.toString())
                }

                override fun onComplete() {
                }

            })
    }


    /**
     * 思维导图接口
     */
    private fun getMindMapData(sentence: String) {
        // Has no network check, unlike the other text requests; a failure reaches onError and
        // shows as a toast.
        MineRepository().getMindMap(sentence)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                loadProgressDialog!!.show()
            }
            .doFinally {
                loadProgressDialog!!.dismiss()
            }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<RootBaseBean> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(rootBaseBean: RootBaseBean) {
                    // 301 posts a ResultErrorEvent, 200 opens MindPreviewActivity, and any other
                    // code shows the server message as a toast.
                    if (rootBaseBean.code != 301) {
                        if (rootBaseBean.code == 200) {
                            val bean = rootBaseBean.data!!
                            xmindUrl = bean.xmindUrl
                            if (!TextUtils.isEmpty(xmindUrl)) {
                                // Keeps the last non-empty segment: "a/b/map.xmind/" splits into
                                // "a", "b", "map.xmind" and "", the trailing "" is dropped, and
                                // the loop leaves xmindName as "map.xmind".
                                val segments = xmindUrl?.split("/")?.dropLastWhile {
                                    it.isEmpty()
                                }?.toTypedArray()
                                for (s in segments!!) {
                                    xmindName = s
                                }
                            }
                            val intent = Intent(requireActivity(), MindPreviewActivity::class.java)
                            intent.putExtra("xmindUrl", xmindUrl)
                            intent.putExtra("id", rootBaseBean.data!!.id)
                            intent.putExtra("viewUrl", rootBaseBean.data!!.viewUrl)
                            // Passes index -1 together with the URL, id, view URL and the sentence
                            // as the name.
                            intent.putExtra("index", -1)
                            intent.putExtra("name", sentence)
                            startActivity(intent)
                        } else {
                            ToastUtils.show(requireContext(), rootBaseBean.msg!!)
                        }
                    } else {
                        EventBus.getDefault().post(ResultErrorEvent(rootBaseBean.msg.toString(), requireActivity()))
                    }
                }

                override fun onError(e: Throwable) {
                    ToastUtils.show(requireContext(), e.toString())
                }

                override fun onComplete() {
                }

            })
    }

    override fun onResume() {
        super.onResume()
        // A stored vip_type of 1 gives 998, the same number that makes onMessageEvent show the
        // badge; the default 0 gives 997, and then this method changes nothing.
        if (SharedHelper.getShared().getInt("vip_type", 0) + 997 == 998) {
            getBindView().rowLayoutLanguage.title.compoundDrawablePadding = 5
            val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), R.mipmap.vip_small_card)
            if (drawable != null) {
                drawable.setBounds(1, 1, 45, 45)
            }
            getBindView().rowLayoutLanguage.title.setCompoundDrawablesRelative(null, null, drawable, null)
            getBindView().rowLayoutLanguage.title2.text = ""
        }

    }

    override fun onStop() {
        super.onStop()
        // mAudioPlayer is lazy, so if nothing used it yet, this first stop creates the player.
        mAudioPlayer.stop()
        // Playback stops whenever the screen stops, and unregistering afterwards matches the
        // re-registration in onStart.
        mAACPlayer.stopPlayback()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear() disposes every request still tracked but keeps the container usable for new
        // additions.
        disposables.clear()
    }
}
