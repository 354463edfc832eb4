/*
 * Shows a selectable list of voices and plays a sample of the one the user taps. A background
 * thread fetches an SDK token, then the UI thread sets up the recognition engine (doInit), a
 * worker HandlerThread, and the speech-synthesis engine (Initialize). The token, the app key from
 * the intent, and the worker handler are shared state that later calls depend on. On tap, VIP
 * voices play a cached AAC file or ask the view model to fetch audio; other voices are synthesised
 * locally through nui_tts_instance, whose callbacks feed mAudioTrack. The confirm button returns
 * the selected bean as the activity result.
 */
package com.sun.dev.activity

import android.Manifest.permission
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.widget.ImageView

import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeTtsCallback
import com.alibaba.idst.nui.INativeTtsCallback.TtsEvent
import com.alibaba.idst.nui.NativeNui
import com.gyf.immersionbar.ImmersionBar
import com.sun.dev.R
import com.sun.dev.adapter.ChooseVoiceListAdapter
import com.sun.dev.base.BaseMVVMActivity
import com.sun.dev.bean.ChooseVoiceBeanListData
import com.sun.dev.databinding.ActivityChooseVoiceBinding
import com.sun.dev.nuidemo.AudioPlayer
import com.sun.dev.nuidemo.AudioPlayerCallback
import com.sun.dev.nuidemo.Utils
import com.sun.dev.nuidemo.token.AccessToken
import com.sun.dev.util.AACPlayer
import com.sun.dev.util.DeviceIdUtil
import com.sun.dev.util.FileSaverUtils
import com.sun.dev.viewmodel.ChooseVoiceViewModel
import com.sun.dev.viewrepository.ChooseVoiceRepository
import com.sun.dev.vmfactory.ChooseVoiceVMFactory
import com.sun.dev.widget.AppToolBar

import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Launched through start(), which supplies the language_kind and appKey extras read in
 * onMVVMCreated.
 */
class ChooseVoiceActivity : BaseMVVMActivity<ActivityChooseVoiceBinding,ChooseVoiceViewModel>() {

    private var mHandler: Handler? = null
    private var mHandlerThread: HandlerThread? = null
    private var mAudioRecorder: AudioRecord? = null
    var nui_instance: NativeNui = NativeNui()
    var initialized = false
    /**
     * 20 * 2 * 1 * 16000 / 1000 evaluates to 640, so the recorder below gets a 2560-byte buffer.
     */
    val WAVE_FRAM_SIZE = 20 * 2 * 1 * 16000 / 1000
    /**
     * Read by genParams; while false, the voice-detection and silence limits are left out of the
     * dialog config.
     */
    private val vadMode = AtomicBoolean(false)
    var asset_path: String? = null

    /**
     * Separate instance in TTS mode, distinct from the dialog engine nui_instance; it is only
     * usable after Initialize returns 0.
     */
    var nui_tts_instance:NativeNui = NativeNui(Constants.ModeType.MODE_TTS)

    /**
     * Filled on the token thread before any engine init runs; genInitParams, genDialogParams and
     * genTicket all copy its current value.
     */
    private var SDK_TOKEN:String ?= ""

    private var mLanguageKind:String ?= null  //语言
    /**
     * Initial font passed to the TTS engine in Initialize; replaced by the tapped item's
     * voiceType.
     */
    private var mVoiceType: String? = "zhixiaobai" //发音人

    private var mAppKey:String ?= null  //appkey

    private var mListAdapter = ChooseVoiceListAdapter()
    /**
     * Backing list shared with the adapter; the isSelect flags on these items decide what the
     * confirm button returns.
     */
    private var mList: MutableList<ChooseVoiceBeanListData> = mutableListOf()

    //TODO 引擎初始化 start
    private fun doInit() {
        val path = CommonUtils.getModelPath(this);
        val time = System.currentTimeMillis()
        // Each call makes a new timestamped debug directory under the external cache, e.g.
        // debug_1700000000000.
        var debug_path= externalCacheDir!!.absolutePath+"/debug_"+time;
        Utils.createDir(debug_path)

        if (ActivityCompat.checkSelfPermission(
                this,
                permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // Without the microphone permission, nothing after this runs, so mAudioRecorder stays
            // null and nui_instance is never initialised.
            return
        }
        mAudioRecorder = AudioRecord(
            MediaRecorder.AudioSource.DEFAULT,
            16000,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            WAVE_FRAM_SIZE * 4
        )
        // Must run after SDK_TOKEN and mAppKey are set, since both are baked into the init JSON
        // here.
        val init_param: String = genInitParams(path, debug_path)
        nui_instance.initialize(null, init_param, Constants.LogLevel.LOG_LEVEL_VERBOSE, false)

    }

    /**
     * Player fed by the TTS data callback; its start and end notifications are ignored.
     */
    private val mAudioTrack: AudioPlayer = AudioPlayer(object : AudioPlayerCallback {
        override fun playOver() {}
        override fun playStart() {}
    })
    //TODO 引擎初始化 end



    //TODO 开始识别 start
    private fun genParams(): String {
        try {
            val nls_config = JSONObject()
            nls_config.put("enable_intermediate_result", true)
            if (vadMode.get()) {
                nls_config.put("enable_voice_detection", true)
                nls_config.put("max_start_silence", 10000)
                nls_config.put("max_end_silence", 3000)
            }
            val dialog_param = JSONObject()
            dialog_param.put("nls_config", nls_config)
            // On a JSON error, the empty string is returned instead, and setParams receives that.
            dialog_param.put("service_type", 0)
            return dialog_param.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun startDialog(appkey: String) {
        // Runs on the process_thread looper, so both engine calls stay off the UI thread; a null
        // handler skips the call.
        mHandler?.post {
            nui_instance.setParams(genParams())
            nui_instance.startDialog(
                Constants.VadMode.TYPE_P2T,
                genDialogParams(appkey)
            )
        }
    }

    /**
     * Cached so the device id lookup happens once per activity instance, even if init params are
     * generated again.
     */
    private var cachedDeviceId: String? = null


    private fun genInitParams(workpath: String, debugpath: String): String {
        try {
            val param = JSONObject()
            param.put("app_key", this.mAppKey)
            param.put("token", SDK_TOKEN)
            if (cachedDeviceId == null) {
                cachedDeviceId = DeviceIdUtil.getSafeDeviceId(this)
            }

            param["device_id"] = cachedDeviceId
            param["url"] = "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1"
            param["workspace"] = workpath
            param["sample_rate"] = "16000"
            // The recorder captures 16 kHz 16-bit audio, while the engine is told to send it as
            // opus.
            param["format"] = "opus"
            param["debug_path"] = debugpath
            param["service_mode"] = "4"

            return param.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun genDialogParams(appkey: String): String {
        try {
            val dialog_param = JSONObject()
            dialog_param.put("app_key", appkey)
            dialog_param.put("token", SDK_TOKEN)
            return dialog_param.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }
    //TODO 开始识别 end

    override fun initViewModel(): ChooseVoiceViewModel {
        // The factory supplies the repository so the view model can load voice lists and fetch VIP
        // audio.
        return ViewModelProviders
            .of(this, ChooseVoiceVMFactory(this,ChooseVoiceRepository()))
            .get(ChooseVoiceViewModel::class.java)
    }

    override fun onMVVMCreated(savedInstanceState: Bundle?) {
        mLanguageKind = intent.getStringExtra("language_kind")
        mAppKey = intent.getStringExtra("appKey")


        ImmersionBar.setTitleBar(this, findViewById<AppToolBar>(R.id.toolbar_choose_voice))
        ImmersionBar.with(this)
            .transparentStatusBar()  //透明状态栏
            .statusBarDarkFont(true)   //状态栏字体是深色
            .navigationBarColor(android.R.color.black) //导航栏颜色
            .navigationBarDarkIcon(true) //导航栏图标是深色
            .init()

        //获取SDKToken
        val akId = "YOUR_ACCESS_KEY_ID"
        val akSecret = "YOUR_ACCESS_KEY_SECRET"
        val token = AccessToken(akId, akSecret)
        // The token request runs off the main thread, and everything that needs SDK_TOKEN runs
        // afterwards on the UI thread. mHandler is only assigned in this block; until then
        // startDialog posts nothing.
        Thread {
            try {
                token.apply()
                SDK_TOKEN = token.getToken()
                runOnUiThread {
                    // doInit runs first; it reads SDK_TOKEN, which was assigned just before on the
                    // token thread.
                    doInit()
                    mHandlerThread = HandlerThread("process_thread")
                    mHandlerThread!!.start()
                    mHandler =  Handler(mHandlerThread!!.looper)

                    // asset_path 为SDK 工作目录
                    val path = CommonUtils.getModelPath(this)
                    asset_path = path;
                    //copy assets 下的文件到内置sdcard
                    if (!CommonUtils.copyAssetsData(this))
                        return@runOnUiThread

                    // Zero from tts_initialize is treated as success.
                    val ret = Initialize(path)
                    if (ret == 0) {
                        initialized = true
                    }

                }
            }catch (e:IOException){
                // Without a token the engines stay uninitialised; the list still works.
                e.printStackTrace()
            }

        }.start()

        //设置标题
        bindViews.toolbarChooseVoice.setTitle(resources.getString(R.string.voice_list))
        bindViews.toolbarChooseVoice.setRightImage(R.mipmap.icon_confirm)
        bindViews.toolbarChooseVoice.findViewById<ImageView>(R.id.toolbar_right)
            .setOnClickListener {
                // Every selected item is checked; after the selection logic below, at most one is
                // selected, so one result is set. With none selected, the tap does nothing.
                mList.forEach {
                    if(it.isSelect){
                        val returnIntent = Intent()
                        returnIntent.putExtra("voice_bean",it)
                        setResult(Activity.RESULT_OK, returnIntent)
                        finish()
                    }
                }

            }

        //绑定数据
        bindViews.recyclerViewVoice.layoutManager = LinearLayoutManager(this)
        bindViews.recyclerViewVoice.adapter = mListAdapter
        mListAdapter.setNewData(mList)
        //点击摸个选中
        mListAdapter.setOnItemClickListener { adapter, view, position ->
            val voiceBean:ChooseVoiceBeanListData = mList[position]
            mVoiceType = voiceBean.voiceType
            // Switches the synthesis voice before any playback, so the non-VIP branch speaks with
            // the tapped voice.
            nui_tts_instance.setparamTts("font_name", mVoiceType)
            // mAppKey must be non-null by the time an item is clicked; before the engine thread
            // exists startDialog does nothing.
            startDialog(mAppKey!!)
            mList.forEach {
                // Keeps exactly one selected entry, matched by id, so duplicates of one id would
                // all be marked.
                it.isSelect = it.id == voiceBean.id
            }
            mListAdapter.notifyDataSetChanged()
            //本地文件存在播放本地
            if(voiceBean.isVip == 1){
                if (FileSaverUtils.isFileExists(
                       Environment.getExternalStorageDirectory().toString()+
                               "/Android/data/com.sun.dev/files/"+ voiceBean.uuid +".aac")
                ) {
                    //本地播放
                    val player = AACPlayer()
                    //播放外部存储中的AAC文件
                    player.playAACFile("${voiceBean.uuid}.aac")
                } else {
                    //服务端播放
                    vm.playVoiceData(voiceBean.voiceText,voiceBean.voiceType,voiceBean.uuid)
                }
            }else{
                // Length is measured in UTF-8 characters: a 500-character text sets tts_version to
                // 1, and a 300-character one to 0.
                if (nui_tts_instance.getUtf8CharsNum(voiceBean.voiceText) > 300) {
                    nui_tts_instance.setparamTts("tts_version", "1")
                } else {
                    nui_tts_instance.setparamTts("tts_version", "0")

                }
                // Playback is asynchronous; audio arrives through onTtsDataCallback registered in
                // Initialize.
                nui_tts_instance.startTts("1", "", voiceBean.voiceText)
            }
        }
        //listener
        bindViews.refreshLayoutChooseVoice.setOnRefreshListener {
            vm.getVoiceListData(mLanguageKind!!)

            // The refresh indicator is closed after one second, whether or not the reload has
            // finished.
            bindViews.refreshLayoutChooseVoice.finishRefresh(1000)
        }

        // No paging is done; the footer is just closed after one second.
        bindViews.refreshLayoutChooseVoice.setOnLoadMoreListener {
            bindViews.refreshLayoutChooseVoice.finishLoadMore(1000)
        }


        //获取语音
        vm.getVoiceListData(mLanguageKind!!)
        //监听data
        vm.voiceData.observe(this) {
           // An empty result keeps the current list instead of clearing it.
           if(it.size > 0){
               //刷新数据
               mList.clear()
               mList.addAll(it)
               mListAdapter.setNewData(mList)
           }
        }


    }

    private fun Initialize(path:String ):Int{
        // The callback maps engine events onto mAudioTrack: START and RESUME play, PAUSE pauses,
        // while END and ERROR mark sending as finished so buffered audio can drain.
        val ret = nui_tts_instance.tts_initialize(object : INativeTtsCallback {
            override fun onTtsEventCallback(event: TtsEvent, task_id: String, ret_code: Int) {
                if (event == TtsEvent.TTS_EVENT_START) {
                    mAudioTrack.play()
                } else if (event == TtsEvent.TTS_EVENT_END) {
                    mAudioTrack.isFinishSend(true)
                } else if (event == TtsEvent.TTS_EVENT_PAUSE) {
                    mAudioTrack.pause()
                } else if (event == TtsEvent.TTS_EVENT_RESUME) {
                    mAudioTrack.play()
                }else if (event == TtsEvent.TTS_EVENT_ERROR) {
                    mAudioTrack.isFinishSend(true)
                }
            }

            override fun onTtsDataCallback(info: String, info_len: Int, data: ByteArray) {
                // Each chunk is appended to the player in the order the engine delivers it.
                mAudioTrack.setAudioData(data)
            }

            override fun onTtsVolCallback(vol: Int) {}
        }, genTicket(path), Constants.LogLevel.LOG_LEVEL_VERBOSE, true)
        nui_tts_instance.setparamTts("font_name", mVoiceType)
        nui_tts_instance.setparamTts("sample_rate", "16000")
        // Keeps the player rate equal to the engine's sample_rate of 16000; a mismatch would
        // change playback speed.
        mAudioTrack.setSampleRate(16000)
        nui_tts_instance.setparamTts("enable_subtitle", "1")
        nui_tts_instance.setparamTts("speed_level", "1")
        nui_tts_instance.setparamTts("pitch_level", "0")
        nui_tts_instance.setparamTts("volume", "1.0")

        return ret
    }

    //TODO SDK 初始化
    private fun genTicket(workpath: String): String {
        try {
            val tts_ticket = JSONObject()
            tts_ticket.put("app_key", this.mAppKey)
            tts_ticket.put("token", SDK_TOKEN)
            // A fixed device id is used here, unlike genInitParams, which uses the cached id.
            tts_ticket.put("device_id", "empty_device_id")
            tts_ticket.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1")
            tts_ticket.put("workspace", workpath)
            // The ticket's mode_type is the string "2", and the workspace comes from the asset
            // copy path.
            tts_ticket.put("mode_type", "2")
            return tts_ticket.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }


    override fun onDestroy() {
        super.onDestroy()
        // The player is stopped before the engines are released, so no further data is written to
        // it.
        mAudioTrack.stop()
        //用完调用release方法
        nui_instance.release()
        nui_tts_instance.tts_release()
        // quitSafely lets any startDialog task already queued finish before the looper exits.
        mHandlerThread?.quitSafely()
        mAudioRecorder?.release()
    }

    override fun initContentViewID(): Int {
        return R.layout.activity_choose_voice
    }

    companion object{
        fun start(activity: Activity,languageKind: String,appKey:String,requestCode:Int){
            val intent:Intent = Intent(activity,ChooseVoiceActivity::class.java)
            intent.putExtra("language_kind",languageKind)
            intent.putExtra("appKey",appKey)
            // Results come back to the caller's onActivityResult with this requestCode and the
            // voice_bean extra.
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
