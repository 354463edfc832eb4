/*
 * Lets the user type keywords, pick a map type and two languages, and request a mind map, which
 * then appears in a WebView with buttons to copy its link or download an .xmind file. The create
 * and download clicks set tag to record which action is pending, then call getVipLimit. The e301
 * observer reads tag and calls either getMindMap with the stored inputs or getDownload with the
 * stored id. The urlbean observer shows the result, and the downloadURL observer saves the file on
 * a worker thread. The two language choices are kept in shared preferences and restored once the
 * language list arrives.
 */
package com.sun.dev.fragment.mind

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebSettings.PluginState
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.rengwuxian.materialedittext.MaterialEditText
import com.sun.dev.R
import com.sun.dev.base.BaseMVVMFragment
import com.sun.dev.bean.ChooseLanguageBeanListData
import com.sun.dev.databinding.FragmentMindGenerationBinding
import com.sun.dev.dialog.LoadProgressDialog
import com.sun.dev.event.RefreshEvent
import com.sun.dev.inter.OnFragmentInteractionListener
import com.sun.dev.util.ClickUtils
import com.sun.dev.util.PermissionsDialogUtil
import com.sun.dev.util.SharedHelper
import com.sun.dev.adapter.MyArrayAdapter
import java.util.Locale
import org.greenrobot.eventbus.EventBus

class GenerationMindFragment : BaseMVVMFragment<FragmentMindGenerationBinding, GenerationMindModel>() {

    private var dialog: LoadProgressDialog? = null

    /**
     * Set only by the type spinner and passed as the third argument of getMindMap.
     */
    var mindKind = 0

    /**
     * Pending action read by the e301 observer: 0 means generate a map, 1 means download the file.
     */
    var tag = 0

    /**
     * Key of the content language, matched against languageZhName. It starts from the stored
     * preference or the system language code, and the content spinner updates it.
     */
    var sclanguageZhName = ""

    /**
     * Key of the topic language. It stays empty until one is stored or picked, and the search
     * click checks for that.
     */
    var languageKind = ""

    val contentLanguages: MutableList<ChooseLanguageBeanListData> = mutableListOf()

    val topicLanguages: MutableList<ChooseLanguageBeanListData> = mutableListOf()

    /**
     * Search text captured at click time, so edits made while getVipLimit runs do not change the
     * map that is later requested.
     */
    var sentence = ""

    /**
     * Holds the result's id, not its view URL, and is passed to getDownload.
     */
    var xmindUrl = ""

    var xmindName = ""

    /**
     * Set in onAttach and dereferenced with !! in the e301 observer.
     */
    var lis: OnFragmentInteractionListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the listener, otherwise attaching throws, so the later
        // !! uses cannot hit null while attached.
        lis = if (context is OnFragmentInteractionListener) {
            context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun initContentViewID(): Int {
        return R.layout.fragment_mind_generation
    }

    override fun initViewModel(): GenerationMindModel {
        // The factory receives a fresh repository and the host activity, and it builds the model
        // scoped to this fragment.
        return ViewModelProviders.of(
                this,
                GenerationMindVMFactory(GenerationMindRepository(), requireActivity()),
            )[GenerationMindModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView.vm = viewModel
        // 创建适配器
        val adapter: ArrayAdapter<CharSequence> =
            ArrayAdapter.createFromResource(requireActivity(), R.array.language_type_generate,
                android.R.layout.simple_spinner_item)
        // 设置下拉列表的布局样式
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        // 将适配器设置到 Spinner
        bindView.spMindinquireType.adapter = adapter

        bindView.spMindinquireType.onItemSelectedListener = object : OnItemSelectedListener{
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Maps spinner position to mindKind. For example, 0 gives 2, 2 gives 0 and hides
                // the topic-language spinner, and 1 or 3 pass through unchanged.
                when (position) {
                    0 -> {
                        bindView.spMindinquireLanguage.visibility = View.VISIBLE
                        mindKind = 2
                    }
                    2 -> {
                        bindView.spMindinquireLanguage.visibility = View.GONE
                        mindKind = 0
                    }
                    else -> {
                        bindView.spMindinquireLanguage.visibility = View.VISIBLE
                        mindKind = position
                    }
                }
                Log.e("AAA", position.toString())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        //获取系统语言
        val systemLanguage = Locale.getDefault().language
        // With nothing stored, the content key falls back to the system language code, such as
        // "en". It selects a row only if it equals some entry's languageZhName, otherwise
        // inquireLanguage falls back to row 0.
        sclanguageZhName = SharedHelper.getShared().getString("spsc_languageZhName", systemLanguage).toString()
        languageKind =    SharedHelper.getShared().getString("spsc_zt_languageZhName", "").toString()

        // Must run after the view exists, because initWebView looks up the WebView through
        // requireView.
        initWebView()

        val contentLanguageAdapter = MyArrayAdapter(
            requireActivity(), R.layout.item_choose_language1, contentLanguages
        )
        bindView.spMindgenerationArea.adapter = contentLanguageAdapter

        bindView.spMindgenerationArea.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // A spinner rebuilt with its old selection reports it before its row is laid out.
                if (view == null) return
                // In each item_choose_language1 row, tv_name shows a fixed label and tv_age shows
                // the language name.
                val tv_name: TextView = view.findViewById(R.id.tv_name)
                val tv_age: TextView = view.findViewById(R.id.tv_age)
                sclanguageZhName = contentLanguages[position].languageZhName
                tv_name.text = getString(R.string.content_language)
                tv_name.visibility = View.VISIBLE
                tv_age.text = contentLanguages[position].languageName
                // Stored so the next onViewCreated restores this choice through inquireLanguage.
                SharedHelper.getEdit { sp ->
                    sp.putString(
                        "spsc_languageZhName", contentLanguages[position].languageZhName
                    )
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        val topicLanguageAdapter = MyArrayAdapter(
            requireActivity(), R.layout.item_choose_language1, topicLanguages
        )
        bindView.spMindinquireLanguage.adapter = topicLanguageAdapter

        bindView.spMindinquireLanguage.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                // A spinner rebuilt with its old selection reports it before its row is laid out.
                if (view == null) return
                val tv_name: TextView = view.findViewById(R.id.tv_name)
                val tv_age: TextView = view.findViewById(R.id.tv_age)
                languageKind = topicLanguages[position].languageZhName
                tv_name.text = getString(R.string.topic_language)
                tv_name.visibility = View.VISIBLE
                tv_age.text = topicLanguages[position].languageName
                SharedHelper.getEdit { sp ->
                    sp.putString(
                        "spsc_zt_languageZhName", topicLanguages[position].languageZhName
                    )
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        requireView().findViewById<TextView>(R.id.tv_mindgeneration_search).setOnClickListener() {
            // Continues only when ClickUtils.isFastClick returns true.
            if (!ClickUtils.isFastClick()) {
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(
                    requireView().findViewById<MaterialEditText>(R.id.et_mindgeneration_search)
                        .text.toString()
                )) {
                Toast.makeText(requireActivity(), requireActivity().resources.getString(R.string.mind_search_keywords),
                    Toast.LENGTH_SHORT).show()
            } else {
                // Opens the topic-language dropdown as a prompt, but the request still goes ahead
                // with the empty key.
                if (languageKind == ""){
                    bindView.spMindinquireLanguage.performClick()
                }
                sentence =
                    requireView().findViewById<MaterialEditText>(R.id.et_mindgeneration_search).text.toString()
                // Names the download after getTitle of the text. For example, "photosynthesis"
                // becomes "photo.xmind".
                xmindName = getTitle(sentence) + ".xmind"
                tag = 0
                // Ignores a second create request within one second of the last accepted one.
                if (System.currentTimeMillis() - lastClickMillis > 1000) {
                    lastClickMillis = System.currentTimeMillis()
                    activity?.resources?.getString(R.string.loading)?.let { viewModel.getVipLimit(it) }
                }
            }
        }


        requireView().findViewById<TextView>(R.id.tv_mindgeneration_down).setOnClickListener() {
            // The download path needs write-storage permission. Without it, the user first
            // confirms in the app's dialog, then XXPermissions asks the system.
            if (ContextCompat.checkSelfPermission(
                    requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED) {
                PermissionsDialogUtil.showOpenSystemSetting(
                    activity, 6, object : PermissionsDialogUtil.PermissionDialogClickListener {
                        override fun onCancelClick() {

                        }

                        override fun onSureClick() {
                            XXPermissions.with(requireActivity())
                                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                                .request(object : OnPermissionCallback {
                                    override fun onGranted(
                                        permissions: List<String>, all: Boolean
                                    ) {
                                        // A partial grant shows a toast and stops, so tag and
                                        // getVipLimit are left untouched.
                                        if (!all) {
                                            Toast.makeText(
                                                requireActivity(),
                                                "获取部分权限成功，但部分权限未正常授予",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                            return
                                        }
                                        // Marks a download as pending so the e301 observer calls
                                        // getDownload instead of generating again.
                                        tag = 1
                                        activity?.resources?.getString(R.string.downloading)?.let {
                                            viewModel.getVipLimit(it)
                                        }
                                    }

                                    override fun onDenied(
                                        permissions: List<String>, never: Boolean
                                    ) {
                                        // When permission is denied for good, the code opens the
                                        // app's permission settings page, because asking again
                                        // would not show a prompt.
                                        if (never) {
                                            Toast.makeText(
                                                requireActivity(),
                                                "被永久拒绝授权，请手动授予读写存储相关权限",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.startPermissionActivity(
                                                context, permissions
                                            )
                                        } else {
                                            Toast.makeText(
                                                requireActivity(),
                                                "获取权限失败",
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                })
                        }

                        override fun onRefuse() {

                        }
                    })

            } else {
                // Permission is already held, so the download is marked pending at once.
                tag = 1
                activity?.resources?.getString(R.string.downloading)?.let {
                    viewModel.getVipLimit(it)
                }
            }

        }

        requireView().findViewById<TextView>(R.id.tv_mindgeneration_copy).setOnClickListener() {
            // Copies only after a result has arrived and its viewUrl is non-empty. Otherwise the
            // click does nothing.
            if (viewModel.urlbean.value != null) {
                if (viewModel.urlbean.value!!.viewUrl != "") {
                    copyTextToClipboard(
                        requireActivity(), viewModel.urlbean.value!!.viewUrl
                    )
                }

            }
        }

        viewModel.e301.observe(viewLifecycleOwner) {
            // Positive codes other than 301 go to the host and then start the pending action, each
            // throttled to one call per second by its own timestamp.
            if (it >= 1 && it != 301) {
                lis!!.onFragmentMessage(it )
                // When tag is 0, a map is generated from the inputs captured at the last search
                // click.
                if (tag == 0) {
                    if (System.currentTimeMillis() - LoadingLastClickMillis > 1000) {
                        LoadingLastClickMillis = System.currentTimeMillis()
                        viewModel.getMindMap(
                            languageKind,
                            sentence,
                            mindKind,
                            sclanguageZhName
                        )
                    }
                } else {
                    // A download starts only once a result exists with a non-empty xmindUrl.
                    // Before any map is generated, this branch does nothing.
                    if (viewModel.urlbean.value != null) {
                        if (viewModel.urlbean.value!!.xmindUrl != "") {
                            if (System.currentTimeMillis() - downLoadLastClickMillis > 1000) {
                                downLoadLastClickMillis = System.currentTimeMillis()
                                viewModel.getDownload(xmindUrl)
                            }

                        }
                    }
                }
            } else if (it == -1) {
                // -1 is also passed to the host and starts the pending action. Here generation has
                // no one-second throttle, while download still does.
                lis!!.onFragmentMessage(it)
                if (tag == 0) {
                    viewModel.getMindMap(
                        languageKind,
                        sentence,
                        mindKind,
                        sclanguageZhName
                    )
                } else {
                    if (viewModel.urlbean.value != null) {
                        if (viewModel.urlbean.value!!.xmindUrl != "") {
                            if (System.currentTimeMillis() - downLoadLastClickMillis > 1000) {
                                downLoadLastClickMillis = System.currentTimeMillis()
                                viewModel.getDownload(xmindUrl)
                            }

                        }
                    }
                }
            } else if (it == 0) {
                // 0 is sent to the host as 301. The value 301 itself, and other negative values,
                // fall through without any action.
                lis!!.onFragmentMessage(301)
            }
        }
        viewModel.downloadURL.observe(viewLifecycleOwner) {
            // Runs on a new thread so viewModel.download stays off the main thread. The event is
            // posted before the download starts.
            Thread {
                EventBus.getDefault()
                    .post(RefreshEvent(1))
                viewModel.download(it, xmindName )
            }.start()

        }
        viewModel.urlbean.observe(viewLifecycleOwner) { result ->
            if (result != null) {
                EventBus.getDefault().post(RefreshEvent(1))
                requireView().findViewById<LinearLayout>(R.id.ll_mindgeneration_sc).visibility =
                    View.VISIBLE
                bindView.tipView.text = getString(R.string.ts_str)
                bindView.tipView.visibility = View.VISIBLE
                // Stores the id so a later download can pass it to getDownload.
                xmindUrl = result.id
                // Loading the view URL fires WebChromeClient progress callbacks, which start the
                // progress bar timer.
                requireView().findViewById<WebView>(R.id.wb_mindgeneration).loadUrl(result.viewUrl)
            }
        }
        // Initial hint. The urlbean observer and the timer's finish step later replace or hide it.
        bindView.tipView.text = "输入关键字 点击创建按钮\n创建您想要的思维导图\n比如您要创建英文词根con的相关单词\n您可以把主题语言设置成英文\n内容语言设置成中文\n\n内容仅供参考"
        bindView.tipView.visibility = View.VISIBLE
        // Both lists get the same entries, so positions from inquireLanguage, which searches only
        // contentLanguages, also fit topicLanguages. Each non-empty emission replaces the entries.
        viewModel.languageData.observe(viewLifecycleOwner) {
            // An empty emission is ignored, so the spinners keep their current entries.
            if (it.size>0){
                contentLanguages.clear()
                topicLanguages.clear()
                contentLanguages.addAll(it)
                topicLanguages.addAll(it)
                (bindView.spMindgenerationArea.adapter as MyArrayAdapter).notifyDataSetChanged()
                bindView.spMindgenerationArea.setSelection(inquireLanguage(sclanguageZhName))
                (bindView.spMindinquireLanguage.adapter as MyArrayAdapter).notifyDataSetChanged()
                bindView.spMindinquireLanguage.setSelection(inquireLanguage(languageKind))
            }
        }

        // Requested only after every observer is registered, so the languageData observer is
        // already in place when the list is published.
        viewModel.getLanguageListData()

    }

    //获取标题
    private fun getTitle(title: String): String {
        // Empty text becomes a default name. Text under 10 characters is kept whole, and longer
        // text is cut to its first 5 characters. So a 9-character entry stays 9 characters, while
        // a 10-character one becomes 5.
        return if (title.isEmpty()) {
            "默认文件"
        } else if (title.length < 10) {
            title
        } else {
            title.substring(0, 5)//不包括6
        }
    }


    //将文本复制到剪切板
    private fun copyTextToClipboard(
        context: Context, text: String?
    ) {
        // The clip label is fixed. Only the text matters for pasting, and it replaces whatever was
        // on the clipboard.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(requireActivity(), "已复制到剪切板", Toast.LENGTH_SHORT).show()
    }

    /**
     * Separate timestamps for the download, search-click and map-request throttles, so each one
     * limits only its own action to one per 1000 ms.
     */
    private var downLoadLastClickMillis: Long = 0
    private var lastClickMillis: Long = 0
    private var LoadingLastClickMillis: Long = 0


    /**
     * Linear search that returns the first index whose languageZhName equals key. An empty or
     * unknown key gives 0, the first entry, and so does an empty list.
     */
    fun inquireLanguage(key: String): Int {
        for (i in contentLanguages.indices) {
            if (contentLanguages[i].languageZhName == key) {
                return i
            }
        }
        return 0
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun initWebView() {
        val webSettings: WebSettings =
            requireView().findViewById<WebView>(R.id.wb_mindgeneration).settings
        webSettings.userAgentString = ""
        webSettings.javaScriptEnabled = true // 支持JavaScript 脚本
        webSettings.pluginState = PluginState.ON // 支持插件
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.domStorageEnabled = true //开启DOM SESSION支持
        webSettings.blockNetworkImage = false //不阻塞图片下载
        webSettings.builtInZoomControls = true //设置显示缩放控制按钮
        webSettings.saveFormData = true // 保存表单数据
        webSettings.savePassword = true // 保存密码
        webSettings.displayZoomControls = true // 显示控件
        webSettings.setSupportMultipleWindows(true)
        webSettings.mediaPlaybackRequiresUserGesture = true
        // This later assignment is the one that holds, so pinch zoom works but no on-screen zoom
        // buttons are shown.
        webSettings.displayZoomControls = false

        requireView().findViewById<WebView>(R.id.wb_mindgeneration).webViewClient =
            object : WebViewClient() {
                // Returning false keeps every navigation inside this WebView instead of handing it
                // to another app. Both overloads do this for old and new API levels.
                override fun shouldOverrideUrlLoading(
                    webView: WebView, webResourceRequest: WebResourceRequest
                ): Boolean {
                    return false
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView, url: String
                ): Boolean {
                    return false
                }
            }
        requireView().findViewById<WebView>(R.id.wb_mindgeneration).webChromeClient =
            object : WebChromeClient() {
                override fun onProgressChanged(
                    view: WebView?, newProgress: Int
                ) {
                    // One timer is created lazily and reused, so it is null only before the first
                    // callback or after stopCountdown.
                    if (countDownTimer == null) {
                        countDownTimer = object : CountDownTimer(1800, 100) {
                            override fun onTick(millisUntilFinished: Long) {
                                // The progress bar is driven by elapsed time, not by newProgress.
                                // With 1800 ms on the clock, (2000 - 1800) * 50 / 1000 gives 10,
                                // and at 100 ms left it gives 95 through integer division.
                                val progress =
                                    (2000 - millisUntilFinished).toInt() * 50 / 1000
                                requireView().findViewById<ProgressBar>(
                                    R.id.pb_mindgeneration
                                ).progress = progress
                            }

                            override fun onFinish() {
                                // After the countdown, waits 500 ms, then fills the bar to 100 and
                                // hides the hint. stopCountdown drops this step if the view goes
                                // away first.
                                handler.postDelayed({
                                    requireView().findViewById<ProgressBar>(
                                        R.id.pb_mindgeneration
                                    ).progress = 100
                                    bindView.tipView.visibility = View.GONE
                                }, 500)
                            }
                        }
                    }
                    // start is called again on every progress callback that WebView reports.
                    countDownTimer!!.start()
                    super.onProgressChanged(view, newProgress)
                }
            }
    }

    private var countDownTimer: CountDownTimer? = null
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment.
     */
    private val handler = Handler()
    /**
     * The timer and its delayed step are cancelled so they stop touching this fragment's views
     * after the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        stopCountdown()
    }

    private fun stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        // A null token removes every pending callback, including the 500 ms finish step.
        handler.removeCallbacksAndMessages(null)
        // Cleared so the next view gets a new timer whose callbacks look up that view's widgets.
        countDownTimer = null
    }
}
