/*
 * Runs a speaking-practice chat screen: it opens a saved session or a scene's session, shows its
 * history as bubbles, takes speech through NativeNui or typed text, sends each sentence to the
 * server and plays the reply's audio. Every request reads the current session fields (sessionId,
 * sceneId, languageKind, voiceType and so on), which useSession, useSceneSession and
 * setSessionLanguage set; several responses are dropped when sessionId changed while they were
 * pending. Recording runs on mHandler's thread, with every audio buffer also copied into recorded
 * so the utterance can be kept as a WAV file. Playback is queued on mAudioPlayHandler's thread as
 * INIT or START, then WRITE chunks, then END. The chosen scene and the display and input settings
 * are read from the shared preferences in onViewCreated and written back through the SharedHelper
 * editors whenever they change.
 */
package com.sun.dev.fragment.colloquial

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.AudioTrack
import android.media.MediaRecorder
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.alibaba.idst.nui.NativeNui
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.permissions.XXPermissions
import com.sun.dev.R
import com.sun.dev.activity.ChooseLanguageActivity
import com.sun.dev.activity.CreateSessionActivity
import com.sun.dev.adapter.HomeSessionListAdapter
import com.sun.dev.adapter.ScenarioAdapter
import com.sun.dev.adapter.SpeechRecognizerAdapter2
import com.sun.dev.base.BaseMVVMFragment
import com.sun.dev.bean.ChooseLanguageBeanListData
import com.sun.dev.bean.HomeDialogueListBeanData
import com.sun.dev.bean.SceneListData
import com.sun.dev.bean.SendSpeechRequestBean
import com.sun.dev.bean.SessionContentBean
import com.sun.dev.bean.SessionListBySceneDataBean
import com.sun.dev.databinding.FragmentMainColloquialBinding
import com.sun.dev.dialog.SentenceCommonResultDialog
import com.sun.dev.entity.CommonResultBean
import com.sun.dev.entity.RecordVoiceResultBean
import com.sun.dev.event.RefreshHomeListEvent
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.fragment.mine.MineRepository
import com.sun.dev.pop.AIAnalysisPopupWindow
import com.sun.dev.util.AACPlayer
import com.sun.dev.util.SharedHelper
import com.sun.dev.util.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * The speaking tab: pick a session or a scene, talk (press to record; NUI recognises; the server
 * replies), hear the reply, and analyse, translate or save a reply.
 */
class ColloquialFragment : BaseMVVMFragment<FragmentMainColloquialBinding, ColloquialViewModel>(),
    INativeNuiCallback {

    // ---- reply playback through an AudioTrack on its own thread (ColloquialAudioHandler)
    val AUDIOPLAYER_INIT = 0
    /**
     * Message codes for mAudioPlayHandler: playPcm queues INIT (new track) or START, then one
     * WRITE per audio chunk and a final END; stop removes pending WRITEs and queues END.
     */
    val AUDIOPLAYER_START = 1
    val AUDIOPLAYER_WRITE = 2
    val AUDIOPLAYER_END = 3
    /**
     * Rate of the current AudioTrack. playPcm compares each clip's rate with it to decide whether
     * the track must be rebuilt, and uses it for bare PCM that has no WAV header.
     */
    var sampleRate = 16000
    val CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO
    val AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT
    var audioTrack: AudioTrack? = null
    /**
     * Volatile because it is read and written from both the playback thread and the main thread.
     */
    @Volatile
    var isPlaying = false
    var count = 0
    var mAudioPlayThread: HandlerThread? = null
    var mAudioPlayHandler: Handler? = null

    // ---- recognition (NUI)
    var mHandlerThread: HandlerThread? = null
    /**
     * Handler on the recognition thread; startDialog and stopDialog are posted here so NUI calls
     * stay on one thread.
     */
    var mHandler: Handler? = null
    var mAudioRecorder: AudioRecord? = null
    var asset_path: String? = null
    /**
     * Volatile because startTalk reads it on the main thread while initialisation may finish on
     * another thread.
     */
    @Volatile
    var initialized = false
    private val nui_instance = NativeNui()
    /**
     * 20 ms of 16-bit mono audio at 16 kHz: 20 × 2 bytes × 1 channel × 16000 / 1000 = 640 bytes.
     * doInit sizes the recorder buffer at four frames, 2560 bytes (80 ms).
     */
    private val WAVE_FRAM_SIZE = 20 * 2 * 1 * 16000 / 1000
    /**
     * The raw PCM of the current utterance. It is filled on the NUI thread in onNuiNeedAudioData
     * and reset on the main thread in startTalk, so every access synchronises on it.
     */
    private val recorded = ByteArrayOutputStream()
    /**
     * A new value for each press of the talk button. It names the saved "<uuid>.wav" and goes with
     * the sentence to the server, so the bubble's replay button can find the file.
     */
    private var recordUuid = ""
    /**
     * True from startTalk until release, a recognition result or an error; it stops the timer loop
     * in showTalkTime and makes stopTalk run only once.
     */
    private var talking = false
    private var talkStart = 0L

    // ---- the chat
    val sessionContentBeans: MutableList<SessionContentBean> = mutableListOf()
    /**
     * Which bubble (selectPlayIndex) and which of its play buttons (playIndex, a
     * SpeechRecognizerAdapter2 type) was last started; -1 means none.
     */
    var selectPlayIndex = 0
    var playIndex = -1
    var adapter: SpeechRecognizerAdapter2? = null
    val mAACPlayer = AACPlayer()
    /**
     * The oldest history page loaded so far. Pull-to-refresh asks for historyPage + 1, and it only
     * moves forward when that page came back non-empty.
     */
    private var historyPage = 1

    // ---- the session and the settings kept in the preferences
    var languageKind = "English"
    /**
     * The target and native languages. inputLanguage 0 means speaking in languageKind and 1 in
     * nativeLanguageKind; it selects both the app key from appKeyMap and the label on
     * tvChangeAppkey.
     */
    var nativeLanguageKind = "Chinese"
    var inputLanguage = 0
    var isAllHide = false
    var isHalfHide = false
    var isCloseTips = false
    /**
     * The selected scene's id as text; empty means free talk. sceneId is its numeric form once a
     * scene session is open, and any sceneId > 0 routes replies to the scene endpoint.
     */
    var scenarioId: String? = ""
    private var sessionId = 0L
    private var sceneId = 0L
    private var sessionName = ""
    private var languageZhName = ""
    private var voiceType = ""
    /**
     * Default 2 stays in place until a session sets it. With sessionType 1, an empty history makes
     * loadHistory ask for an opening line.
     */
    private var sessionType = 2
    private var memberId = 0
    private var appKeyMap: Map<String, String> = emptyMap()
    /**
     * Set when "new session" is tapped, so the next session list opens its first entry and clears
     * the flag.
     */
    private var openNewest = false

    private val sessionsAdapter = HomeSessionListAdapter()
    private val scenarioAdapter = ScenarioAdapter()
    private var popupWindow: PopupWindow? = null

    override fun initContentViewID(): Int = R.layout.fragment_main_colloquial

    override fun initViewModel(): ColloquialViewModel =
        ViewModelProviders.of(this, ColloquialVMFactory(requireActivity(), ColloquialRepository()))
            .get(ColloquialViewModel::class.java).also { it.activity = requireActivity() }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Preferences are read before the views are set up, so showTitle, showInputLanguage and
        // the first display() calls use the saved settings.
        val sp = SharedHelper.getShared()
        scenarioId = sp.getString("user_scene", "")
        languageKind = sp.getString("languageKind", languageKind) ?: languageKind
        nativeLanguageKind = sp.getString("nativeLanguageKind", nativeLanguageKind) ?: nativeLanguageKind
        inputLanguage = sp.getInt("inputLanguage", 0)
        isAllHide = sp.getBoolean("isAllHide", false)
        isHalfHide = sp.getBoolean("isHalfHide", false)
        isCloseTips = sp.getBoolean("isCloseTips", false)
        // Paired with unregister in onDestroyView; it delivers RefreshHomeListEvent to
        // onRefreshHomeList.
        EventBus.getDefault().register(this)

        // run() executes the task on the main thread right here, so its work is done before the
        // listeners below can start playback. ColloquialInitTask, by contrast, runs on a new
        // thread.
        AudioPlayThreadTask(this).run()
        Thread(ColloquialInitTask(this)).start()
        XXPermissions.with(this).permission(Manifest.permission.RECORD_AUDIO).request(PermissionCallback(this))

        adapter = SpeechRecognizerAdapter2(requireContext(), sessionContentBeans)
        bindView.rvSession.layoutManager = LinearLayoutManager(requireContext())
        bindView.rvSession.adapter = adapter
        adapter!!.setOnItemClickListener(object : SpeechRecognizerAdapter2.OnItemChildClickListener {
            override fun onItemChildClick(itemChildView: View, position: Int, type: Int?) {
                onBubbleClick(itemChildView, position, type)
            }
        })
        // Load-more is off; pulling down fetches the next older page, and loadHistory ends the
        // refresh animation on every path.
        bindView.sessionRefreshLayout.setEnableLoadMore(false)
        bindView.sessionRefreshLayout.setOnRefreshListener { loadHistory(historyPage + 1) }

        bindView.tvTargetLanguage.setOnClickListener { showSessions(it) }
        bindView.tvScenario.setOnClickListener { showScenes(it) }
        bindView.ivMore.setOnClickListener { showMore(it) }
        // Toggles between the typing row and the hold-to-speak row, judged from whether the typing
        // row is visible now.
        bindView.ivChooseSpeakOrInput.setOnClickListener {
            val typing = bindView.llContentLayout.visibility != View.VISIBLE
            bindView.llContentLayout.visibility = if (typing) View.VISIBLE else View.GONE
            bindView.llSpeakLayout.visibility = if (typing) View.GONE else View.VISIBLE
        }
        bindView.tvSendContent.setOnClickListener {
            val text = bindView.etContent.text.toString().trim()
            if (text.isEmpty()) {
                ToastUtils.show(requireContext(), "请输入内容")
            } else {
                bindView.etContent.setText("")
                // Content type 2 marks typed text; recognised speech is sent with 1.
                sendSentence(text, 2, "")
            }
        }
        bindView.tvChangeAppkey.setOnClickListener {
            // Flips 0↔1 (1 - 0 = 1, 1 - 1 = 0), saves the choice, and relabels the button with the
            // language to speak next.
            inputLanguage = 1 - inputLanguage
            SharedHelper.getEdit(InputLanguageEditor(this))
            showInputLanguage()
        }
        // DOWN starts recording; UP or CANCEL stops it. Returning true keeps the button receiving
        // the rest of the gesture, which the UP event needs.
        bindView.tvPressSpeak.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startTalk()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopTalk()
            }
            true
        }

        viewModel.sessionListData.observe(viewLifecycleOwner) { onSessionList(it.orEmpty()) }
        // After a successful delete, reloading the list lets onSessionList pick another session if
        // the deleted one was open.
        viewModel.deleteSessionStatus.observe(viewLifecycleOwner) {
            if (it) viewModel.getDialogueListData()
        }
        // Choosing a session leaves scene mode: the saved scene is cleared so the next start does
        // not reopen the scene.
        sessionsAdapter.setOnItemClickListener { _, _, position ->
            popupWindow?.dismiss()
            scenarioId = ""
            SharedHelper.getEdit(ClearUserSceneEditor)
            openSession(sessionsAdapter.data[position])
        }
        sessionsAdapter.setOnItemChildClickListener { _, v, position ->
            if (v.id == R.id.tv_delete) viewModel.deleteSession(sessionsAdapter.data[position].id)
        }
        scenarioAdapter.setOnItemClickListener { _, _, position ->
            popupWindow?.dismiss()
            openScene(scenarioAdapter.data[position])
        }

        showTitle()
        showInputLanguage()
        // A saved scene takes precedence at start; otherwise the session list is loaded and
        // onSessionList picks what to open.
        if (scenarioId.isNullOrEmpty()) viewModel.getDialogueListData() else openScene(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Everything started in onViewCreated is torn down here: the NUI engine, both players,
        // both handler threads, the track and the recorder. Fields are nulled so later checks see
        // them as gone.
        EventBus.getDefault().unregister(this)
        popupWindow?.dismiss()
        nui_instance.release()
        mAACPlayer.stopPlayback()
        mAudioPlayThread?.quitSafely()
        mHandlerThread?.quitSafely()
        audioTrack?.release()
        audioTrack = null
        mAudioRecorder?.release()
        mAudioRecorder = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshHomeList(event: RefreshHomeListEvent) {
        // Delivered on the main thread, so the list reload and the choice in onSessionList run
        // there.
        viewModel.getDialogueListData()
    }

    // ---------------------------------------------------------------- sessions and scenes

    private fun onSessionList(list: List<HomeDialogueListBeanData>) {
        // Decides what to open when a session list arrives, in this order: a pending "new session"
        // opens the first entry; the open session is refreshed in place, without reloading
        // history, only in free talk; a selected scene keeps its own session; otherwise the first
        // entry opens; an empty list resets the screen to "new session". For example, after "free
        // talk", sessionId is 0 and scenarioId empty, so the first entry is opened.
        sessionsAdapter.setNewData(list.toMutableList())
        val current = list.firstOrNull { it.sessionId.toLong() == sessionId }
        when {
            openNewest && list.isNotEmpty() -> {
                openNewest = false
                scenarioId = ""
                SharedHelper.getEdit(ClearUserSceneEditor)
                openSession(list[0])
            }
            current != null -> if (sceneId == 0L) useSession(current)
            !scenarioId.isNullOrEmpty() -> Unit
            list.isNotEmpty() -> openSession(list[0])
            else -> {
                sessionId = 0
                sessionContentBeans.clear()
                adapter?.notifyDataSetChanged()
                showTitle()
            }
        }
    }

    /**
     * Copies a list entry into the session fields and relabels the title; it does not touch the
     * chat, so openSession adds a history load on top. sceneId 0 marks free talk.
     */
    private fun useSession(d: HomeDialogueListBeanData) {
        sessionId = d.sessionId.toLong()
        sceneId = 0
        sessionName = d.sessionName
        languageKind = d.languageKind
        languageZhName = d.languageZhName
        voiceType = d.voiceType
        sessionType = d.sessionType
        memberId = d.memberId
        appKeyMap = toMap(d.appKeyMap)
        showTitle()
        showInputLanguage()
    }

    private fun openSession(d: HomeDialogueListBeanData) {
        useSession(d)
        loadHistory(1)
    }

    /** scene null: the saved scene (user_scene). */
    @SuppressLint("CheckResult")
    private fun openScene(scene: SceneListData?) {
        // Falls back to the saved scenarioId and only returns when both are null, so an empty
        // saved id still goes on to the request.
        val id = scene?.id ?: scenarioId ?: return
        scenarioId = id
        SharedHelper.getEdit(ScenarioPopupSceneEditor(this))
        val repository = MineRepository()
        // Takes the scene's first existing session; if there is none, it creates one with session
        // type "2" tied to this scene and opens the created one. Either way the languages the
        // session brings back are saved to the preferences.
        repository.getSessionListByScene(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code != 200) {
                    ToastUtils.show(requireContext(), it.msg ?: "获取场景会话失败")
                } else if (!it.data.isNullOrEmpty()) {
                    useSceneSession(it.data[0], scene?.sceneName)
                    SharedHelper.getEdit(SceneKindEditor(this))
                    SharedHelper.getEdit(SceneNativeKindEditor(this))
                } else {
                    repository.createNewSession(scene?.sceneName ?: "场景对话", languageKind, languageZhName.ifEmpty { languageKind },
                        voiceType, "2", id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ created ->
                            if (created.code == 200) {
                                useSceneSession(created.data, scene?.sceneName)
                                SharedHelper.getEdit(CreateSessionKindEditor(this))
                                SharedHelper.getEdit(CreateSessionNativeKindEditor(this))
                            } else {
                                ToastUtils.show(requireContext(), created.msg ?: "创建场景会话失败")
                            }
                        }, { networkError() })
                }
            }, { networkError() })
    }

    private fun useSceneSession(d: SessionListBySceneDataBean, sceneName: String?) {
        sessionId = d.id
        // The scene id parsed as a number; non-numeric text gives 0, and the session is then
        // treated as free talk by showTitle and requestReply.
        sceneId = scenarioId?.toLongOrNull() ?: 0
        sessionName = sceneName ?: d.sessionName
        setSessionLanguage(d)
        // Scene sessions carry sessionType and memberId as text; unparsable values fall back to 2
        // and 0.
        sessionType = d.sessionType.toIntOrNull() ?: 2
        memberId = d.memberId.toIntOrNull() ?: 0
        showTitle()
        loadHistory(1)
    }

    private fun setSessionLanguage(d: SessionListBySceneDataBean) {
        languageKind = d.languageKind
        nativeLanguageKind = d.nativeLanguageKind
        languageZhName = d.languageZhName
        voiceType = d.voiceType
        // Replaces the app keys as well, so the next recognition uses keys for the new languages.
        appKeyMap = d.appKeyMap
        showInputLanguage()
    }

    /**
     * Round-trips the value through JSON to turn whatever the list entry holds into a string map,
     * e.g. an object {"English":"…"} becomes a one-entry Map. Any parse failure or a JSON null
     * gives an empty map, and appKey() then returns "".
     */
    private fun toMap(any: Any?): Map<String, String> = try {
        Gson().fromJson(Gson().toJson(any), object : TypeToken<HashMap<String, String>>() {}.type) ?: emptyMap()
    } catch (e: Exception) {
        emptyMap()
    }

    private fun showTitle() {
        // sessionId 0 shows the "new session" label; the scenario label shows the session name
        // only while a scene (sceneId > 0) is open.
        bindView.tvTargetLanguage.text =
            if (sessionId == 0L) getString(R.string.colloquial_new_session) else "$sessionName · $languageZhName"
        bindView.tvScenario.text = if (sceneId > 0) sessionName else getString(R.string.colloquial_free_talk)
    }

    private fun showInputLanguage() {
        bindView.tvChangeAppkey.text = if (inputLanguage == 0) languageKind else nativeLanguageKind
    }

    // ---------------------------------------------------------------- history and tips

    @SuppressLint("CheckResult")
    private fun loadHistory(page: Int) {
        // Without a session there is nothing to load, but the pull-to-refresh spinner still has to
        // stop.
        if (sessionId == 0L) {
            bindView.sessionRefreshLayout.finishRefresh()
            return
        }
        // Captured so a response arriving after the user switched sessions is ignored instead of
        // mixed into the new chat.
        val id = sessionId
        // The new session's chat starts empty; what is sent while page 1 loads stays below its history.
        if (page == 1) {
            sessionContentBeans.clear()
            adapter?.notifyDataSetChanged()
        }
        // Pages hold 20 records each; page 1 is the newest.
        MineRepository().getSessionQuery(page, 20, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                bindView.sessionRefreshLayout.finishRefresh()
                // The spinner stops before this check, so it ends even for a stale response.
                if (id != sessionId) return@subscribe
                if (it.code != 200) {
                    ToastUtils.show(requireContext(), it.msg ?: "获取对话记录失败")
                    return@subscribe
                }
                val beans = mutableListOf<SessionContentBean>()
                // Records are reversed before use, so the order they are added in is the reverse
                // of the response order. Each record gives the user's bubble (type 1), only when
                // it has input text, and then the reply bubble (type 0). A correction equal to the
                // input is dropped, so only real corrections show under the sentence.
                it.data?.list.orEmpty().reversed().forEach { r ->
                    if (!r.inputContent.isNullOrEmpty()) {
                        beans.add(SessionContentBean(1, r.inputContent, r.createTime,
                            r.correction.takeIf { c -> c != r.inputContent }, r.contentType ?: 0))
                    }
                    beans.add(display(SessionContentBean(0, r.outputContent.orEmpty(), r.createTime, r.prompt, 0, r.uuid.orEmpty())))
                }
                if (page == 1) {
                    historyPage = 1
                    // Inserted at index 0 so bubbles sent while page 1 was loading stay after the
                    // history.
                    sessionContentBeans.addAll(0, beans)
                    adapter?.notifyDataSetChanged()
                    scrollToEnd()
                    // An empty sessionType-1 session asks the server to speak first; every other
                    // case fetches the next-sentence tip.
                    if (sessionContentBeans.isEmpty() && sessionType == 1) requestReply("", 0, null) else loadTips()
                } else if (beans.isEmpty()) {
                    ToastUtils.show(requireContext(), "没有更早的对话了")
                } else {
                    historyPage = page
                    // Older pages go above what is shown; the list is not scrolled, so the reader
                    // stays near the top.
                    sessionContentBeans.addAll(0, beans)
                    adapter?.notifyDataSetChanged()
                }
            }, {
                bindView.sessionRefreshLayout.finishRefresh()
                networkError()
            })
    }

    /** The next sentence the learner could say: under the newest reply, and as the input hint. */
    @SuppressLint("CheckResult")
    private fun loadTips() {
        // Uses the session fields at call time; sceneId 0 is sent for free talk.
        MineRepository().getSessionSmsTips(sessionId, sceneId, 1, sessionType, languageKind)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val tip = it.data?.sentence
                if (it.code == 200 && !tip.isNullOrEmpty()) {
                    bindView.etContent.hint = tip
                    // The tip is attached only when the last bubble is a reply; if the user's
                    // bubble is last, only the input hint changes.
                    sessionContentBeans.lastOrNull()?.takeIf { b -> b.type == 0 }?.let { b ->
                        b.bottomContent = tip
                        adapter?.notifyItemChanged(sessionContentBeans.size - 1)
                    }
                }
            }, { it.printStackTrace() })
    }

    // ---------------------------------------------------------------- talking

    private fun appKey(): String = appKeyMap[if (inputLanguage == 0) languageKind else nativeLanguageKind].orEmpty()

    /**
     * Press flow: require a session and the microphone permission (without it, the permission is
     * requested and this press does nothing), stop any playback, start a new utterance buffer and
     * uuid, start the timer, then start a NUI dialog. If the engine is not ready yet, it is
     * initialised on a new thread first and the dialog is posted afterwards.
     */
    private fun startTalk() {
        if (sessionId == 0L) {
            ToastUtils.show(requireContext(), getString(R.string.colloquial_create_first))
            return
        }
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED
        ) {
            XXPermissions.with(this).permission(Manifest.permission.RECORD_AUDIO).request(PermissionCallback(this))
            return
        }
        stop()
        talking = true
        // A random UUID with dashes removed: 32 hex characters.
        recordUuid = UUID.randomUUID().toString().replace("-", "")
        synchronized(recorded) { recorded.reset() }
        requireActivity().runOnUiThread(ShowSpeakLayoutTask(this))
        bindView.tvSpeakType.text = getString(R.string.colloquial_release_to_send)
        talkStart = SystemClock.elapsedRealtime()
        showTalkTime()
        // Read here on the main thread, so the key matches the input language shown when the press
        // began.
        val appkey = appKey()
        if (initialized && mHandler != null) {
            mHandler!!.post(StartDialogTask(this, appkey))
        } else {
            Thread {
                ColloquialInitTask(this).run()
                mHandler?.post(StartDialogAfterInitTask(this, appkey))
            }.start()
        }
    }

    /**
     * Ticks once per second until talking ends or the view is gone, showing whole seconds: 2500 ms
     * elapsed shows 2".
     */
    private fun showTalkTime() {
        if (!talking || view == null) return
        bindView.tvSpeakTime.text = "${(SystemClock.elapsedRealtime() - talkStart) / 1000}\""
        bindView.tvSpeakTime.postDelayed({ showTalkTime() }, 1000)
    }

    private fun stopTalk() {
        if (!talking) return
        talking = false
        bindView.llSpeak.visibility = View.GONE
        // Posted to the recognition thread like startDialog; the direct call only happens when
        // mHandler is null.
        mHandler?.post { nui_instance.stopDialog() } ?: nui_instance.stopDialog()
    }

    /**
     * Without the microphone permission this returns and leaves any recorder as it was. An
     * existing recorder is released before the new one is made, so only one holds the microphone.
     */
    fun doInit() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        mAudioRecorder?.release()
        mAudioRecorder = AudioRecord(
            MediaRecorder.AudioSource.DEFAULT, 16000, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, WAVE_FRAM_SIZE * 4
        )
    }

    /**
     * Returns the NUI init result code. The init parameters include appKey() as it is at this
     * moment.
     */
    fun Initialize(workpath: String): Int =
        nui_instance.initialize(this, genInitParams(workpath), Constants.LogLevel.LOG_LEVEL_ERROR, false)

    /**
     * Parameters are set again before every dialog, and each dialog carries its own app_key, so
     * switching language between presses takes effect.
     */
    fun startDialog(appkey: String) {
        nui_instance.setParams(genParams())
        nui_instance.startDialog(Constants.VadMode.TYPE_P2T, JSONObject().put("app_key", appkey).toString())
    }

    /**
     * 16 kHz matches the AudioRecord built in doInit.
     */
    private fun genInitParams(workpath: String): String = JSONObject()
        .put("app_key", appKey())
        .put("workspace", workpath)
        .put("sample_rate", "16000")
        .put("format", "opus")
        .put("service_mode", "4")
        .toString()

    private fun genParams(): String = JSONObject()
        .put("nls_config", JSONObject().put("enable_intermediate_result", true))
        .put("service_type", 0)
        .toString()

    /**
     * NUI calls this off the main thread, so every view change is moved to the UI thread and
     * skipped once the view is gone; with no activity the event is ignored.
     */
    override fun onNuiEventCallback(
        event: Constants.NuiEvent, resultCode: Int, arg2: Int, kwsResult: KwsResult?, asrResult: AsrResult?
    ) {
        val act = activity ?: return
        when (event) {
            Constants.NuiEvent.EVENT_ASR_RESULT -> {
                val text = try {
                    // Reads payload.result from the JSON result, e.g.
                    // {"payload":{"result":"hello"}} gives "hello". Any parse failure gives "",
                    // which is handled as no speech.
                    JSONObject(asrResult!!.asrResult).getJSONObject("payload").getString("result")
                } catch (e: Exception) {
                    ""
                }
                // Saved before the UI post so the file exists when the bubble is created. The uuid
                // is only attached when a file was written, which keeps the bubble's replay button
                // from pointing at nothing.
                val saved = saveRecording(recordUuid)
                act.runOnUiThread {
                    if (view == null) return@runOnUiThread
                    talking = false
                    bindView.llSpeak.visibility = View.GONE
                    if (text.isEmpty()) NoSpeechTask(this).run() else sendSentence(text, 1, if (saved) recordUuid else "")
                }
            }
            Constants.NuiEvent.EVENT_VAD_TIMEOUT, Constants.NuiEvent.EVENT_ASR_ERROR -> act.runOnUiThread {
                if (view == null) return@runOnUiThread
                talking = false
                bindView.llSpeak.visibility = View.GONE
                // A VAD timeout or the NO_SPEECH code counts as silence; any other error shows its
                // code.
                if (event == Constants.NuiEvent.EVENT_VAD_TIMEOUT || resultCode == Constants.NuiResultCode.NO_SPEECH) {
                    NoSpeechTask(this).run()
                } else {
                    ToastUtils.show(act, getString(R.string.colloquial_asr_error, resultCode))
                }
            }
            else -> Unit
        }
    }

    /**
     * NUI pulls audio through this. The same bytes are kept in recorded so the utterance can be
     * saved as WAV. -1 is returned when no recorder exists; read results of 0 or below are passed
     * through without copying.
     */
    override fun onNuiNeedAudioData(buffer: ByteArray, len: Int): Int {
        val recorder = mAudioRecorder ?: return -1
        val n = recorder.read(buffer, 0, len)
        if (n > 0) synchronized(recorded) { recorded.write(buffer, 0, n) }
        return n
    }

    override fun onNuiAudioStateChanged(state: Constants.AudioState) {
        // The recorder starts when NUI opens audio; any other state stops it, but only if it is
        // recording, since stop() on an idle recorder is not needed.
        val recorder = mAudioRecorder ?: return
        if (state == Constants.AudioState.STATE_OPEN) {
            recorder.startRecording()
        } else if (recorder.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
            recorder.stop()
        }
    }

    override fun onNuiAudioRMSChanged(v: Float) {}

    /** Keeps what was said as "<uuid>.wav" (16 kHz mono) for the replay button of its bubble. */
    private fun saveRecording(uuid: String): Boolean {
        // Copied under the lock so the NUI thread can keep appending while the file is written. No
        // storage directory or empty audio returns false and writes nothing.
        val pcm = synchronized(recorded) { recorded.toByteArray() }
        val dir = context?.getExternalFilesDir(null) ?: return false
        if (pcm.isEmpty()) return false
        File(dir, "$uuid.wav").writeBytes(wavHeader(pcm.size, 16000) + pcm)
        return true
    }

    /**
     * The standard 44-byte PCM WAV header, little-endian: RIFF size 36 + data size, a 16-byte fmt
     * chunk, format 1 (PCM), 1 channel, the sample rate, byte rate rate × 2, block align 2, 16
     * bits, then the data size. For one second at 16000 Hz: data 32000 bytes, byte rate 32000,
     * RIFF size 32036.
     */
    private fun wavHeader(size: Int, rate: Int): ByteArray = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        .put("RIFF".toByteArray()).putInt(36 + size).put("WAVEfmt ".toByteArray()).putInt(16)
        .putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(size).array()

    private fun sendSentence(text: String, contentType: Int, uuid: String) {
        if (sessionId == 0L) {
            ToastUtils.show(requireContext(), getString(R.string.colloquial_create_first))
            return
        }
        // The user's bubble is shown before the request, and is passed along so the server's
        // correction can be filled in under it later.
        val right = SessionContentBean(1, text, now(), null, contentType, uuid)
        sessionContentBeans.add(right)
        adapter?.notifyItemInserted(sessionContentBeans.size - 1)
        scrollToEnd()
        requestReply(text, contentType, right)
    }

    /** An empty sentence asks for the opening line (the reply speaks first). */
    @SuppressLint("CheckResult")
    private fun requestReply(sentence: String, contentType: Int, right: SessionContentBean?) {
        // upFlag 1 marks the empty "speak first" request. Scene sessions (sceneId > 0) use
        // getSessionGet; free talk uses getRecordResultData.
        val repository = MineRepository()
        val upFlag = if (sentence.isEmpty()) 1 else 0
        val call: Observable<RecordVoiceResultBean> = if (sceneId > 0) {
            repository.getSessionGet(contentType, languageKind, memberId, 0, sessionType, sentence, sessionId,
                sessionType, upFlag, voiceType, sceneId)
        } else {
            repository.getRecordResultData(sessionId, sentence, sessionType, voiceType, languageKind, upFlag, contentType, 0)
        }
        // A reply for a session that was switched away from is dropped, though 301 and error
        // toasts still show.
        val id = sessionId
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val d = it.data
                // 301 is the usage limit; the event lets the limit popup appear on this activity.
                if (it.code == 301) {
                    EventBus.getDefault().post(ResultErrorEvent(it.msg.toString(), requireActivity()))
                } else if (it.code != 200 || d == null) {
                    ToastUtils.show(requireContext(), it.msg ?: "获取回复失败")
                } else if (id == sessionId) {
                    // A correction is only shown when it is non-empty and differs from what was
                    // sent.
                    right?.bottomContent = d.correction.takeIf { c -> c.isNotEmpty() && c != right?.content }
                    val left = display(SessionContentBean(0, d.resSentence, now(), d.prompt, 0, d.recordUuid))
                    left.isNewMessage = true
                    sessionContentBeans.add(left)
                    adapter?.notifyDataSetChanged()
                    scrollToEnd()
                    // The new reply is last, so its index is size - 1; playReply marks that
                    // bubble's play button.
                    playReply(d.resVoice, d.recordUuid, sessionContentBeans.size - 1)
                }
            }, { networkError() })
    }

    // ---------------------------------------------------------------- playback

    /** Fetches the reply's audio, keeps it as "<uuid>.wav" and streams it through the AudioTrack. */
    @SuppressLint("CheckResult")
    private fun playReply(url: String, uuid: String, index: Int) {
        // Marks the bubble and its reply-play button before the download, so the adapter can show
        // which bubble is playing.
        stop()
        selectPlayIndex = index
        playIndex = SpeechRecognizerAdapter2.LEFT_CONTENT_PLAY
        val dir = requireContext().getExternalFilesDir(null)
        Observable.fromCallable {
            // Runs on the io scheduler. The downloaded audio is also written as "<uuid>.wav", so a
            // later tap on the same bubble plays the local file instead of downloading.
            val bytes = OkHttpClient().newCall(Request.Builder().url(url).get().build()).execute()
                .use { response -> response.body!!.bytes() }
            if (dir != null && uuid.isNotEmpty()) File(dir, "$uuid.wav").writeBytes(bytes)
            bytes
        }.subscribeOn(Schedulers.io())
            .subscribe({ playPcm(it) }, { it.printStackTrace() })
    }

    /** Reads the reply text aloud with the server's voice (getPlayVoiceContent). */
    @SuppressLint("CheckResult")
    private fun speak(text: String?) {
        // Null or empty text does nothing. The server returns audio for the text in the session's
        // voice, which is played like a downloaded reply.
        if (text.isNullOrEmpty()) return
        MineRepository().getPlayVoiceContent(text, voiceType)
            .subscribeOn(Schedulers.io())
            .map { it.bytes() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ playPcm(it) }, { networkError() })
    }

    /** WAV (or bare 16-bit PCM at sampleRate) into the AudioTrack handler: INIT or START, WRITE…, END. */
    private fun playPcm(audio: ByteArray) {
        // A RIFF header marks WAV. The sample rate is then read little-endian from bytes 24–27 and
        // the 44-byte header is dropped; anything else is played as 16-bit PCM at the current
        // sampleRate.
        val wav = audio.size >= 44 && String(audio, 0, 4) == "RIFF"
        val rate = if (wav) ByteBuffer.wrap(audio, 24, 4).order(ByteOrder.LITTLE_ENDIAN).int else sampleRate
        val pcm = if (wav) audio.copyOfRange(44, audio.size) else audio
        val handler = mAudioPlayHandler ?: return
        handler.post {
            // A missing track or a different rate releases the old track, adopts the new rate and
            // builds a new track; a matching rate only restarts the existing one.
            if (audioTrack == null || rate != sampleRate) {
                audioTrack?.release()
                sampleRate = rate
                // INIT queues START itself; handled here so START comes before the chunks.
                handler.dispatchMessage(handler.obtainMessage(AUDIOPLAYER_INIT))
            } else {
                handler.sendEmptyMessage(AUDIOPLAYER_START)
            }
            var off = 0
            while (off < pcm.size) {
                // 3200-byte chunks are 100 ms at 16 kHz 16-bit mono. For example, 10000 bytes
                // become WRITEs of 3200, 3200, 3200 and 400 bytes. Each chunk is its own copy in a
                // Bundle.
                val end = minOf(pcm.size, off + 3200)
                val bundle = Bundle()
                bundle.putByteArray("audio", pcm.copyOfRange(off, end))
                handler.sendMessage(handler.obtainMessage(AUDIOPLAYER_WRITE, bundle))
                off = end
            }
            handler.sendEmptyMessage(AUDIOPLAYER_END)
        }
    }

    /** Stops what is sounding (file or stream) and clears the playing marks. */
    fun stop() {
        // Removing queued WRITEs cuts the current clip short; the END that follows closes playback
        // on the audio thread. Every bubble's playing mark is reset to -1.
        mAACPlayer.stopPlayback()
        mAudioPlayHandler?.let {
            it.removeMessages(AUDIOPLAYER_WRITE)
            it.sendEmptyMessage(AUDIOPLAYER_END)
        }
        sessionContentBeans.forEach { it.isPlaying = -1 }
        adapter?.notifyDataSetChanged()
    }

    // ---------------------------------------------------------------- bubble actions

    private fun onBubbleClick(view: View, position: Int, type: Int?) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= sessionContentBeans.size) return
        val bean = sessionContentBeans[position]
        when (type) {
            SpeechRecognizerAdapter2.LEFT_CONTENT_PLAY, SpeechRecognizerAdapter2.RIGHT_LOCAL_CONTENT_PLAY,
            SpeechRecognizerAdapter2.RIGHT_CONTENT_PLAY, SpeechRecognizerAdapter2.LEFT_PROMPT_PLAY -> {
                stop()
                selectPlayIndex = position
                playIndex = type
                val local = File(requireContext().getExternalFilesDir(null), bean.uuid + ".wav")
                // Prompt play reads the text under the bubble. Other play buttons prefer the
                // bubble's saved "<uuid>.wav", except RIGHT_CONTENT_PLAY, which always asks the
                // server to read the text. Without a file, the bubble's content is read by the
                // server.
                when {
                    type == SpeechRecognizerAdapter2.LEFT_PROMPT_PLAY -> speak(bean.bottomContent)
                    type != SpeechRecognizerAdapter2.RIGHT_CONTENT_PLAY && bean.uuid.isNotEmpty() && local.exists() ->
                        requireActivity().runOnUiThread(ColloquialStartLocalRunnable(this, bean))
                    else -> speak(bean.content)
                }
            }
            SpeechRecognizerAdapter2.LEFT_REPEAT -> {
                // Flips the bubble between its masked and plain text; redisplay later sets this
                // again from the hide settings.
                bean.isClickRepeat = !bean.isClickRepeat
                adapter?.notifyItemChanged(position)
            }
            SpeechRecognizerAdapter2.LEFT_TRANS -> translate(bean)
            SpeechRecognizerAdapter2.LEFT_ANALYSIS -> analyse(bean.content)
            SpeechRecognizerAdapter2.LEFT_MIND_MAP -> explain(view, bean, position)
            SpeechRecognizerAdapter2.LEFT_PROMPT_TRANS, SpeechRecognizerAdapter2.RIGHT_PROMPT_TRANS -> {
                // A cached prompt translation is only toggled; the translation is fetched once,
                // and only when there is prompt text.
                if (bean.translateContentPrompt != null) {
                    bean.isTranslatePrompt = !bean.isTranslatePrompt
                    adapter?.notifyItemChanged(position)
                } else if (!bean.bottomContent.isNullOrEmpty()) {
                    textTool(MineRepository().contentTranslate(sessionId, bean.bottomContent!!, languageZhName, "0")) {
                        bean.translateContentPrompt = it.data
                        bean.isTranslatePrompt = true
                        adapter?.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    /** Runs one of the text tools; 301 goes to the usage-limit popup, other failures to a toast. */
    @SuppressLint("CheckResult")
    private fun textTool(call: Observable<CommonResultBean>, onResult: (CommonResultBean) -> Unit) {
        // Only a 200 with non-empty data reaches onResult; 200 with empty data falls through to
        // the error toast.
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when {
                    it.code == 301 -> EventBus.getDefault().post(ResultErrorEvent(it.msg.toString(), requireActivity()))
                    it.code == 200 && !it.data.isNullOrEmpty() -> onResult(it)
                    else -> ToastUtils.show(requireContext(), it.msg ?: "请求失败")
                }
            }, { networkError() })
    }

    private fun translate(bean: SessionContentBean) {
        val sentence = bean.content
        textTool(MineRepository().contentTranslate(sessionId, sentence, languageZhName, "0")) { result ->
            bean.translateContent = result.data
            bean.isTranslate = true
            adapter?.notifyDataSetChanged()
            val dialog = SentenceCommonResultDialog(result.data, sentence)
            dialog.setonClicked {
                save(sentence, result.data.orEmpty(), 1).subscribe(ContentTranslateObserver(this, result, dialog))
            }
            dialog.show(childFragmentManager, "translate")
        }
    }

    private fun analyse(sentence: String) {
        // An analysis is only shown in the dialog and saved as note type 3; the bubble itself is
        // not changed.
        textTool(MineRepository().contentAnalysis(sessionId, sentence, languageZhName, "0")) { result ->
            val dialog = SentenceCommonResultDialog(result.data, sentence)
            dialog.setonClicked {
                save(sentence, result.data.orEmpty(), 3).subscribe(ContentAnalysisObserver(this, result, dialog))
            }
            dialog.show(childFragmentManager, "analysis")
        }
    }

    private fun explain(anchor: View, bean: SessionContentBean, position: Int) {
        textTool(MineRepository().contentZT(sessionId, bean.content, languageZhName, "0")) { result ->
            bean.isMindMap = true
            adapter?.notifyItemChanged(position)
            AIAnalysisPopupWindow.getInstance(requireActivity())
                .show(requireActivity(), anchor.rootView, bean.content, result.data.orEmpty())
        }
    }

    /** Saves a result as a note of noteType (1 translation, 3 analysis). */
    private fun save(input: String, output: String, noteType: Int) = MineRepository().save(
        JSONObject().put("sessionId", sessionId).put("inputText", input).put("outputText", output)
            .put("noteType", noteType).toString()
    ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    // ---------------------------------------------------------------- display settings and popups

    private fun display(bean: SessionContentBean): SessionContentBean {
        // Only replies (type 0) are affected. All-hide wins over half-hide: every non-whitespace
        // character becomes "*", so "Hi there" shows as "** *****". Half-hide hides with an empty
        // mask. Neither setting unhides the bubble. The same bean is changed in place and
        // returned.
        if (bean.type != 0) return bean
        bean.isCloseTips = isCloseTips
        when {
            isAllHide -> {
                bean.isClickRepeat = true
                bean.clickRepeatContent = bean.content.replace(Regex("\\S"), "*")
            }
            isHalfHide -> {
                bean.isClickRepeat = true
                bean.clickRepeatContent = ""
            }
            else -> {
                bean.isClickRepeat = false
                bean.clickRepeatContent = ""
            }
        }
        return bean
    }

    private fun redisplay() {
        // Reapplies the current settings to every bubble, so a setting changed in the menu affects
        // the existing chat too. This also resets any per-bubble hide toggles.
        sessionContentBeans.forEach { display(it) }
        adapter?.notifyDataSetChanged()
    }

    private fun popup(anchor: View, layout: Int): View {
        // Only one popup is open at a time; a new one closes the previous one.
        popupWindow?.dismiss()
        val content = LayoutInflater.from(requireContext()).inflate(layout, null, false)
        // Focusable with a white background and outside-touch enabled, so tapping outside
        // dismisses it.
        popupWindow = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(0xFFFFFFFF.toInt()))
            isOutsideTouchable = true
            showAsDropDown(anchor)
        }
        return content
    }

    /**
     * The popup reuses sessionsAdapter and reloads the list each time it opens; onSessionList then
     * fills it.
     */
    private fun showSessions(anchor: View) {
        val content = popup(anchor, R.layout.pop_colloquial_sessions)
        val list = content.findViewById<RecyclerView>(R.id.rv_session_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = sessionsAdapter
        content.findViewById<View>(R.id.tv_new_session).setOnClickListener {
            popupWindow?.dismiss()
            // After the new session is created, the next list load opens the first entry.
            openNewest = true
            CreateSessionActivity.start(requireActivity(), getString(R.string.colloquial_new_session), SendSpeechRequestBean())
        }
        viewModel.getDialogueListData()
    }

    @SuppressLint("CheckResult")
    private fun showScenes(anchor: View) {
        val content = popup(anchor, R.layout.pop_colloquial_scenes)
        val list = content.findViewById<RecyclerView>(R.id.rv_scene_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = scenarioAdapter
        // Free talk clears the scene, both ids and the saved scene; the list reload then reaches
        // onSessionList with no open session, and its first session is opened.
        content.findViewById<View>(R.id.tv_free_talk).setOnClickListener {
            popupWindow?.dismiss()
            scenarioId = ""
            SharedHelper.getEdit(ClearUserSceneEditor)
            bindView.tvScenario.text = getString(R.string.colloquial_free_talk)
            sessionId = 0
            sceneId = 0
            viewModel.getDialogueListData()
        }
        viewModel.repository.getSceneList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == 200) {
                    // Marks the currently selected scene by comparing ids.
                    it.data.forEach { s -> s.xz = s.id == scenarioId }
                    scenarioAdapter.setNewData(it.data.toMutableList())
                } else {
                    ToastUtils.show(requireContext(), it.msg ?: "获取场景失败")
                }
            }, { networkError() })
    }

    private fun showMore(anchor: View) {
        val content = popup(anchor, R.layout.pop_colloquial_more)
        val allHide = content.findViewById<CheckBox>(R.id.cb_all_hide)
        val halfHide = content.findViewById<CheckBox>(R.id.cb_half_hide)
        val closeTips = content.findViewById<CheckBox>(R.id.cb_close_tips)
        allHide.isChecked = isAllHide
        halfHide.isChecked = isHalfHide
        closeTips.isChecked = isCloseTips
        // Each switch saves its setting and redraws the existing replies; all-hide and half-hide
        // are separate settings, and display() gives all-hide priority when both are on.
        allHide.setOnCheckedChangeListener { _, checked ->
            isAllHide = checked
            SharedHelper.getEdit(MorePopupAllHideEditor(this))
            redisplay()
        }
        halfHide.setOnCheckedChangeListener { _, checked ->
            isHalfHide = checked
            SharedHelper.getEdit(MorePopupHalfHideEditor(this))
            redisplay()
        }
        closeTips.setOnCheckedChangeListener { _, checked ->
            isCloseTips = checked
            SharedHelper.getEdit(MorePopupCloseTipsEditor(this))
            redisplay()
        }
        // The chosen language comes back through onActivityResult with REQUEST_LANGUAGE.
        content.findViewById<View>(R.id.tv_choose_language).setOnClickListener {
            popupWindow?.dismiss()
            ChooseLanguageActivity.start(requireActivity(), REQUEST_LANGUAGE)
        }
        content.findViewById<View>(R.id.tv_edit_session).setOnClickListener {
            popupWindow?.dismiss()
            // Editing needs an open session; sessionId is passed as Int to the edit screen.
            if (sessionId == 0L) {
                ToastUtils.show(requireContext(), getString(R.string.colloquial_create_first))
            } else {
                CreateSessionActivity.startForResult(requireActivity(), sessionName,
                    SendSpeechRequestBean(sessionId.toInt(), languageZhName, voiceType, sessionType.toString(), sessionName, languageKind),
                    REQUEST_EDIT)
            }
        }
        content.findViewById<View>(R.id.tv_clear_context).setOnClickListener {
            popupWindow?.dismiss()
            clearContext()
        }
    }

    @SuppressLint("CheckResult")
    private fun clearContext() {
        // Without a session there is no context to clear. On success the server context is
        // removed, playback stops, the local chat empties and a fresh tip is requested.
        if (sessionId == 0L) return
        MineRepository().deleteContextSession(sceneId, sessionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == 200) {
                    stop()
                    sessionContentBeans.clear()
                    adapter?.notifyDataSetChanged()
                    ToastUtils.show(requireContext(), it.data ?: it.msg ?: "已清除")
                    loadTips()
                } else {
                    ToastUtils.show(requireContext(), it.msg ?: "清除失败")
                }
            }, { networkError() })
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results with data are handled.
        if (resultCode != android.app.Activity.RESULT_OK || data == null) return
        if (requestCode == REQUEST_EDIT) {
            // Only the title changes; other edited fields are not read here.
            data.getStringExtra("toolbar_name")?.let {
                sessionName = it
                showTitle()
            }
        } else if (requestCode == REQUEST_LANGUAGE && sessionId != 0L) {
            val language = data.getSerializableExtra("language_bean") as ChooseLanguageBeanListData
            MineRepository().sessionUpdate(language.languageKind, sceneId, sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code == 200) {
                        setSessionLanguage(it.data)
                        SharedHelper.getEdit(UpdateKindEditor(this))
                        SharedHelper.getEdit(UpdateNativeKindEditor(this))
                        showTitle()
                    } else {
                        ToastUtils.show(requireContext(), it.msg ?: "切换语言失败")
                    }
                }, { networkError() })
        }
    }

    private fun scrollToEnd() {
        // Does nothing on an empty chat, where there is no last position.
        if (sessionContentBeans.isNotEmpty()) bindView.rvSession.scrollToPosition(sessionContentBeans.size - 1)
    }

    private fun networkError() {
        // context may be gone when a request fails after the fragment detached; the toast is
        // skipped then.
        context?.let { ToastUtils.show(it, "网络连接失败，请稍后重试") }
    }

    /**
     * Local time in the same "yyyy-MM-dd HH:mm:ss" form used for new bubbles.
     */
    private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

    /**
     * Request codes for startForResult; onActivityResult tells the edit result from the language
     * result by them.
     */
    companion object {
        const val REQUEST_EDIT = 4701
        const val REQUEST_LANGUAGE = 4702
    }
}
