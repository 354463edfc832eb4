/*
 * Shows mind-map items one at a time in a WebView, lets the user page back and forth, and saves
 * the current item's file after a storage-permission check. Items come from the intent: one item
 * built from extras when index is -1, otherwise the whole list from a serialized response. Both
 * the first preview and each download go through vm.getVipLimit(). The e301 observer uses the tag
 * field to pick between loading the page (tag 0) and requesting a download URL (tag 1). A single
 * shared CountDownTimer drives a timed progress bar and hides the tip view.
 */
package com.sun.dev.fragment.mind

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.sun.dev.R
import com.sun.dev.base.BaseMVVMActivity
import com.sun.dev.bean.MindItem
import com.sun.dev.bean.MindListResponse
import com.sun.dev.databinding.ActivityMindpreviewBinding
import com.sun.dev.util.DensityUtil
import com.sun.dev.util.PermissionsDialogUtil
import com.sun.dev.util.toast
import kotlinx.android.synthetic.main.activity_mindpreview.*

/**
 * 预览页面
 */
class MindPreviewActivity : BaseMVVMActivity<ActivityMindpreviewBinding, MindPreviewModel>() {

    // The WebView is configured before any URL can be loaded, because the first load happens
    // later, in the e301 observer.
    override fun onMVVMCreated(savedInstanceState: Bundle?) {
        initWebView()
        index = getIntent().getIntExtra("index", 0)

        // 判断是搜索页面（-1）还是 List页面（0~ listSize）
        if (index == -1) {
            // 搜索页面
            urlBean.add(
                MindItem(
                    getIntent().getStringExtra("id").toString(),
                    "",
                    getIntent().getStringExtra("name").toString(),
                    "",
                    "",
                    0,
                    getIntent().getStringExtra("xmindUrl").toString(),
                    getIntent().getStringExtra("viewUrl").toString(),
                    "", ""
                )
            )

            // The single search item sits at position 0, so index is moved there from the -1
            // marker.
            index = 0
        } else {
            // The caller must put a MindListResponse under "data"; the non-null cast fails if the
            // extra is absent or of another type.
            val serializableExtra = getIntent().getSerializableExtra("data")
            val bean: MindListResponse = serializableExtra as MindListResponse
            urlBean.addAll(bean.list)
        }
        // The index from the intent must lie within urlBean. The number label is 1-based, so index
        // 0 shows "1".
        tv_mindpreview_title.text = urlBean[index].mindKey
        tv_mindpreview_number.text = (index + 1).toString()
        // 上一页
        tv_mindpreview_revious.setOnClickListener {
            // Paging stops at the first item; at index 0 the click does nothing.
            if (index != 0) {
                index--
                bindViews.tipView.visibility = View.VISIBLE
                tv_mindpreview_title.text = urlBean[index].mindKey
                // Paging loads the preview URL directly, without the limit check that the first
                // page waits for.
                wb_mindpreview.loadUrl(urlBean[index].mindPicUrl)
                tv_mindpreview_number.text = (index + 1).toString()
                // The save-path message refers to the previous item, so it is hidden after a page
                // change.
                tv_mindpreview_downuri.visibility = View.GONE
            }
        }
        // 下一页
        tv_mindpreview_next.setOnClickListener {
            // Paging stops at the last item; for a one-item list both paging buttons do nothing.
            if (index != urlBean.size - 1) {
                index++
                bindViews.tipView.visibility = View.VISIBLE
                tv_mindpreview_title.text = urlBean[index].mindKey
                wb_mindpreview.loadUrl(urlBean[index].mindPicUrl)
                tv_mindpreview_number.text = (index + 1).toString()
                tv_mindpreview_downuri.visibility = View.GONE
            }
        }
        tv_mindpreview_down.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) { //未授予权限

                // Without write permission, an explanation dialog comes first, and the system
                // request is made only if the user confirms.
                PermissionsDialogUtil.showOpenSystemSetting(
                    this,
                    6,
                    object : PermissionsDialogUtil.PermissionDialogClickListener {
                        override fun onSureClick() {
                            XXPermissions.with(this@MindPreviewActivity)
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .request(object :
                                    OnPermissionCallback {
                                    override fun onGranted(
                                        permissions: MutableList<String>,
                                        allGranted: Boolean
                                    ) {
                                        // A partial grant only shows a toast; the download starts
                                        // only when every requested permission is granted.
                                        if (!allGranted) toast("获取部分权限成功，但部分权限未正常授予") else {
                                            // tag 1 makes the next e301 result request a download
                                            // instead of reloading the preview.
                                            tag = 1
                                            vm.getVipLimit()
                                        }
                                    }

                                    override fun onDenied(
                                        permissions: MutableList<String>,
                                        doNotAskAgain: Boolean
                                    ) {
                                        // After a permanent denial the request can no longer be
                                        // shown, so the app's permission settings page is opened
                                        // instead.
                                        if (doNotAskAgain) {
                                            toast("被永久拒绝授权，请手动授予读写存储相关权限")
                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.startPermissionActivity(
                                                this@MindPreviewActivity,
                                                permissions
                                            )
                                        } else {
                                            toast("获取权限失败")
                                        }
                                    }
                                })
                        }

                        // Cancelling or refusing the dialog abandons the download, and tag stays
                        // unchanged.
                        override fun onCancelClick() {}

                        override fun onRefuse() {}
                    })

            } else {
                tag = 1
                vm.getVipLimit()
            }
        }

        tv_mindpreview_fh.setOnClickListener {
            finish()
        }

        // Values of 1 or more and -1 lead to the same action, chosen by tag. A value of 0 opens
        // the limit popup, whose dismissal closes the screen.
        vm.e301.observe(this, {
            // The right-hand comparison always holds, so this branch is taken for any value of 1
            // or more.
            if (1 <= it && it <= it) {
                if (tag == 0) {
                    bindViews.tipView.visibility = View.VISIBLE
                    wb_mindpreview.loadUrl(urlBean[index].mindPicUrl)
                } else {
                    // Items with an empty mindXmlUrl get no download request, so nothing further
                    // happens for them.
                    if (urlBean[index] != null && urlBean[index].mindXmlUrl != "") {
                        vm.getDownload(urlBean[index].id)
                    }
                }
            } else if (it == -1) {
                if (tag == 0) {
                    bindViews.tipView.visibility = View.VISIBLE
                    wb_mindpreview.loadUrl(urlBean[index].mindPicUrl)
                } else {
                    if (urlBean[index] != null && urlBean[index].mindXmlUrl != "") {
                        vm.getDownload(urlBean[index].id)
                    }
                }
            } else if (it == 0) {
                // 显示弹窗
                showPopupWindow()
            }
        })
        // The download URL arrives after getDownload succeeds. Resetting tag to 0 means later e301
        // results load the preview again.
        vm.downloadURL.observe(this, {
            tag = 0
            // The file write runs on a new thread, off the main thread. The file name is built
            // from urlBean[index] when that thread runs.
            Thread {
                kotlin.run {
                    vm.download(it, getTitle(urlBean[index].mindKey) + ".xmind")
                }
            }.start()
            // The saved-path message is shown as soon as the thread starts, before the write has
            // finished.
            tv_mindpreview_downuri.visibility = View.VISIBLE
            tv_mindpreview_downuri.text =
                "the file has been saved to Android/data/com.sun.dev/files/${getTitle(urlBean[index].mindKey)}.xmind"
        })
        // This first check runs with tag 0, so a permitted result loads the starting item's
        // preview.
        vm.getVipLimit()
        tv_mindpreview_title.requestFocus()
    }

    /**
     * 弹出框
     */
    private var popupWindow: PopupWindow? = null
    // One timer is created lazily by the first progress callback and reused for every later page
    // load.
    private var countDownTimer: CountDownTimer? = null

    /**
     * 显示弹窗
     */
    @SuppressLint("SetTextI18n", "InflateParams", "CutPasteId")
    private fun showPopupWindow() {
        // While a popup is already showing, a repeated 0 result opens no second popup.
        if (popupWindow != null) {
            if (popupWindow!!.isShowing) {
                return
            }
        }
        val inflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout: View =
            inflater.inflate(R.layout.popupwindow_frequency, null, false)
        //实例化悬浮框
        popupWindow = PopupWindow(
            layout, LinearLayout.LayoutParams.MATCH_PARENT,
            DensityUtil.dpToPx(this, 260)
        )
        //设置悬浮框的动画
        popupWindow!!.animationStyle = R.style.pop_window
        // The popup spans the full width and is 260 dp tall, anchored to the bottom of mindView.
        popupWindow!!.showAtLocation(
            bindViews.mindView, Gravity.BOTTOM, 0, 0
        ) // 指定整个悬浮窗显示的位置
        popupWindow!!.isFocusable = true
        //点击区域外悬浮窗口可消失
        popupWindow!!.isOutsideTouchable = true
        val off = layout.findViewById<View>(R.id.tv_off)
        off.setOnClickListener {
            // Either button dismisses the popup, and dismissal finishes the activity through the
            // listener below.
            popupWindow!!.dismiss()
        }
        val sure = layout.findViewById<View>(R.id.tv_yes)
        sure.setOnClickListener {
            popupWindow!!.dismiss()
            Toast.makeText(this, "请稍后...", Toast.LENGTH_SHORT).show()
        }
        // 添加pop窗口关闭事件
        popupWindow!!.setOnDismissListener {
            // Any dismissal closes the screen, including a touch outside the popup.
            finish()
        }
    }

    // 判断是点击下载按钮（1）还是点击xmind数据进入预览(0)
    var tag = 0
    // Position in urlBean of the item currently shown; every click handler and observer reads it.
    var index = 0
    val urlBean: MutableList<MindItem> = mutableListOf()
    override fun initContentViewID(): Int = R.layout.activity_mindpreview

    // The factory receives this activity and a new repository, so the ViewModel is built with
    // both.
    override fun initViewModel(): MindPreviewModel {
        return ViewModelProviders.of(this, MindPreviewVMFactory(this, MindPreviewRepository()))
            .get(MindPreviewModel::class.java)
    }

    // Titles shorter than 10 characters are kept whole, and longer ones are cut to their first 5
    // characters. So "abc" stays "abc", a 12-character title keeps 5 characters, and null or empty
    // gives the default name.
    private fun getTitle(title: String?): String {
        if (title.isNullOrEmpty()) {
            return "默认文件"
        }
        if (title.length < 10) {
            return title
        }
        return title.substring(0 until 5)
    }


    private fun initWebView() {
        //获取WebView设置对象
        val webSettings: WebSettings = wb_mindpreview.getSettings()
        //使用默认 UserAgent
        webSettings.userAgentString = ""
        //是否允许执行JavaScript 脚本，默认为false
        webSettings.javaScriptEnabled = true
        //是否允许执行webview 内的插件
        webSettings.pluginState = WebSettings.PluginState.ON
        //是否可以打开webview 的窗口，默认值false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        //是否开启dom 存储管理功能，默认为false
        webSettings.setDomStorageEnabled(true)
        //是否屏蔽网络图片（若为true，相当于切换到无图模式，节省流量）
        webSettings.setBlockNetworkImage(false)
        //是否使用内置的缩放机制，默认为false
        webSettings.builtInZoomControls = true
        //是否允许webview 使用Form 表单数据，默认为true
        webSettings.setSaveFormData(true)
        //是否使用webview 存储密码功能，默认为true
        webSettings.setSavePassword(true)
        //是否显示缩放按钮
        webSettings.displayZoomControls = true
        //是否支持多窗口，默认值false
        webSettings.setSupportMultipleWindows(true)
        //播放多媒体是否需要用户手势
        webSettings.mediaPlaybackRequiresUserGesture = true
        //隐藏缩放按钮
        webSettings.displayZoomControls = false

        // Returning false from both overloads lets the WebView load followed links itself. The
        // WebResourceRequest form is for API 24 and up, and the String form is for older versions.
        wb_mindpreview.setWebViewClient(object : WebViewClient() {
            //重写打开新的链接是使用原来的webview 打开
            @TargetApi(Build.VERSION_CODES.N)
            override  fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return false
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return false
            }
        })

        wb_mindpreview.setWebChromeClient(object : WebChromeClient() {
            // The bar is not set from newProgress; it follows the timer's elapsed time instead.
            override fun onProgressChanged(view: WebView, newProgress: Int) {  // 更新进度条
                Log.e("AAAA", newProgress.toString() + "")

                if (countDownTimer == null) {
                    // The timer runs 2000 ms and ticks every 100 ms.
                    countDownTimer = object : CountDownTimer(2000, 100) {
                        override fun onTick(millisUntilFinished: Long) {
                            val elapsed = (2000 - millisUntilFinished).toInt()
                            // Elapsed ms times 50 / 1000 maps 0–2000 ms onto 0–100. For example,
                            // 1000 ms gives 50, and 1900 ms gives 95.
                            val progress = elapsed * 50 / 1000
                            pb_mindpreview.progress = progress
                        }

                        override fun onFinish() {
                            val handler = Handler()
                            // 500 ms after the timer ends, the bar is set to 100 and the tip view
                            // is hidden, about 2.5 s after the last start.
                            handler.postDelayed(Runnable {
                                pb_mindpreview.setProgress(100)
                                bindViews.tipView.visibility = View.GONE
                            }, 500)
                        }
                    }
                }
                // start() is called on every progress callback, so the 2-second run begins again
                // each time the page reports progress.
                countDownTimer?.start()
                super.onProgressChanged(view, newProgress)
            }
        })
    }

    /**
     * 销毁计时器
     */
    private fun stopCountdown() {
        // Cancelling and clearing the timer stops ticks from touching views after destroy; the
        // next progress callback would build a fresh timer.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onDestroy() {
        super.onDestroy()
        stopCountdown()
    }
}
