/*
 * Shows a form for creating a conversation session or, when launched with a SendSpeechRequestBean
 * that carries showLanguage, editing an existing one. onMVVMCreated picks the mode from the launch
 * extras, fills the rows and copies their values into fields. The language and voice pickers
 * report back through onActivityResult and the mode dialog through callBack, and each updates both
 * the row text and the matching field. The finish button checks the name and voice, then asks the
 * view model to update or create. The createTypeData observer then posts a home list refresh, sets
 * a result when a bean was passed, and closes the screen.
 */
package com.sun.dev.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.sun.dev.R
import com.sun.dev.base.BaseMVVMActivity
import com.sun.dev.bean.ChooseLanguageBeanListData
import com.sun.dev.bean.ChooseVoiceBeanListData
import com.sun.dev.bean.SendSpeechRequestBean
import com.sun.dev.databinding.ActivityCreateSessionBinding
import com.sun.dev.dialog.ChooseSessionModelDialog
import com.sun.dev.event.RefreshHomeListEvent
import com.sun.dev.viewmodel.CreateSessionViewModel
import com.sun.dev.viewrepository.CreateSessionRepository
import com.sun.dev.vmfactory.CreateSessionVMFactory
import com.sun.dev.widget.AppToolBar

import java.util.HashMap

import org.greenrobot.eventbus.EventBus

/**
 * The fields hold the form's current values and are what gets sent, so every handler that changes
 * a row also writes the matching field.
 */
class CreateSessionActivity : BaseMVVMActivity<ActivityCreateSessionBinding, CreateSessionViewModel>(),
    View.OnClickListener, ChooseSessionModelDialog.SessionModelDialogDismissCallback {

    companion object {
        /**
         * Both launchers store the bean under the key that onMVVMCreated reads back;
         * startForResult lets the caller receive the toolbar_name result set after a successful
         * save.
         */
        fun start(
            activity: Activity,
            title: String?,
            sendSpeechRequestBean: SendSpeechRequestBean
        ) {
            val intent = Intent(activity, CreateSessionActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("SendSpeechRequestBean", sendSpeechRequestBean)
            activity.startActivity(intent)
        }

        fun startForResult(
            activity: Activity,
            title: String?,
            sendSpeechRequestBean: SendSpeechRequestBean,
            requestCode:Int
        ) {
            val intent = Intent(activity, CreateSessionActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("SendSpeechRequestBean", sendSpeechRequestBean)
            activity.startActivityForResult(intent,requestCode)
        }
    }

    /**
     * Only used in edit mode; it stays 0 when creating.
     */
    private var mSessionId = 0
    private var sendSpeechRequestBean: SendSpeechRequestBean? = null
    /**
     * Passed to ChooseVoiceActivity and replaced by the app key of whichever language is picked.
     */
    private var mAppKey = "YOUR_APP_KEY"
    /**
     * These request codes let onActivityResult tell the language picker's reply from the voice
     * picker's.
     */
    val CHOOSE_REQUEST_CODE = 1
    val CHOOSE_VOICE_REQUEST_CODE = 2

    private var mSessionName = ""
    /**
     * Defaults for a new session; the language and voice rows show these until the user picks
     * others.
     */
    private var mLanguageKind = "Chinese"
    private var mLanguageZhName = "中文"
    private var mVoiceType = "zhixiaobai"
    /**
     * Modes 1, 2 and 3 are shown as initiative, passivity and tool; 2 is the default.
     */
    private var mSessionType:Int = 2

    /**
     * Filled from the saved session's appKeyMap once the view model reports success.
     */
    private var createSessionSuccessMap: HashMap<String, String> = HashMap()

    override fun initViewModel(): CreateSessionViewModel {
        return ViewModelProviders.of(
            this,
            CreateSessionVMFactory(this, CreateSessionRepository())
        ).get(CreateSessionViewModel::class.java)
    }

    override fun onMVVMCreated(savedInstanceState: Bundle?) {
        ImmersionBar.setTitleBar(this, findViewById<AppToolBar>(R.id.toolbar_create_session))
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarColor(android.R.color.black)
            .navigationBarDarkIcon(true)
            .init()

        // Edit mode needs both a bean and its showLanguage; a bean without showLanguage opens the
        // create form but still enables delete and the result on save.
        sendSpeechRequestBean =
            intent.getSerializableExtra("SendSpeechRequestBean") as SendSpeechRequestBean?

        if(sendSpeechRequestBean != null && sendSpeechRequestBean!!.showLanguage != null){
            // Language cannot change while editing, so its row is hidden; onClick also refuses it
            // as a second guard.
            bindViews.rowLayoutLanguage.visibility = View.GONE
            mSessionId = sendSpeechRequestBean!!.sessionId
            // An edit starts from the session's own values, so only what the user changes is sent.
            mLanguageKind = sendSpeechRequestBean!!.languageKind ?: mLanguageKind
            mLanguageZhName = sendSpeechRequestBean!!.showLanguage!!
            mVoiceType = sendSpeechRequestBean!!.showVoice.orEmpty()
            // For example, showChooseMode "3" gives 3, while null or a non-number such as "x"
            // keeps the default 2.
            mSessionType = sendSpeechRequestBean!!.showChooseMode?.toIntOrNull() ?: mSessionType
            bindViews.toolbarCreateSession.setTitle(resources.getString(R.string.change_session))
            bindViews.rowLayoutLanguage.findViewById<TextView>(R.id.row_content_tv).text = sendSpeechRequestBean!!.showLanguage
            bindViews.rowLayoutVoice.findViewById<TextView>(R.id.row_content_tv).text = sendSpeechRequestBean!!.showVoice
            // Unknown or missing modes display as passivity, which matches the fallback used for
            // mSessionType.
            bindViews.rowLayoutChooseTranslateOrSpeak.findViewById<TextView>(R.id.row_content_tv).text = when (sendSpeechRequestBean!!.showChooseMode) {
                "1" -> resources.getString(R.string.initiative)
                "2" -> resources.getString(R.string.passivity)
                "3" -> resources.getString(R.string.tool)
                else -> {
                    resources.getString(R.string.passivity)
                }
            }
            bindViews.etUserName.setText(sendSpeechRequestBean!!.sessionName)
        }else{
            bindViews.toolbarCreateSession.setTitle(resources.getString(R.string.create_session))
            bindViews.rowLayoutLanguage.findViewById<TextView>(R.id.row_content_tv).text = mLanguageKind
            bindViews.rowLayoutVoice.findViewById<TextView>(R.id.row_content_tv).text = mVoiceType
            bindViews.rowLayoutChooseTranslateOrSpeak.findViewById<TextView>(R.id.row_content_tv).text = resources.getString(R.string.passivity)
        }

        bindViews.rowLayoutLanguage.setOnClickListener(this)
        bindViews.rowLayoutChooseTranslateOrSpeak.setOnClickListener (this)
        bindViews.rowLayoutVoice.setOnClickListener(this)
        bindViews.rowLayoutDeleteContext.setOnClickListener(this)
        bindViews.btnFinish.setOnClickListener(this)

        // Only a non-null result with a positive id counts as success; anything else leaves the
        // form open.
        vm.createTypeData.observe(this, {
            if(it != null && it.id>0){
                try {
                    // The JSON round trip turns appKeyMap, whatever its parsed type, into a
                    // String-to-String map; if conversion throws, the previous map stays and the
                    // save still completes.
                    createSessionSuccessMap = Gson().fromJson(
                        Gson().toJson(it.appKeyMap),
                        object : TypeToken<HashMap<String, String>>() {}.type
                    )
                }catch (e:Exception){
                }
                EventBus.getDefault().post(RefreshHomeListEvent())
                // RESULT_OK is set only when a bean was passed, and it returns the trimmed name
                // captured when finish was pressed.
                sendSpeechRequestBean?.let {
                    val intent = Intent()
                    intent.putExtra("toolbar_name",mSessionName)
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.row_layout_language -> {
                if (sendSpeechRequestBean!=null && sendSpeechRequestBean!!.showLanguage != null){
                    Toast.makeText(this,resources.getString(R.string.change_language_not_support),Toast.LENGTH_SHORT).show()
                    return
                }
                ChooseLanguageActivity.start(this,CHOOSE_REQUEST_CODE)
            }
            R.id.row_layout_voice -> {
                // The current language kind and its app key are sent so the voice list matches the
                // chosen language.
                ChooseVoiceActivity.start(this, mLanguageKind, mAppKey, CHOOSE_VOICE_REQUEST_CODE)
            }
            R.id.row_layout_choose_translate_or_speak ->{
                val chooseSessionModelDialog =  ChooseSessionModelDialog()
                // The dialog reports the picked mode through callBack on this activity.
                chooseSessionModelDialog.show(supportFragmentManager,CreateSessionActivity::class.java.toString())
                chooseSessionModelDialog.setSessionModelDismissListener(this)
            }
            R.id.row_layout_delete_context ->{
                // Deleting context needs a session id, so without a bean this row does nothing.
                sendSpeechRequestBean?.let {
                    vm.deleteContextSession(it.sessionId)
                }
            }
            R.id.btn_finish -> {
                // The name is checked after trimming, so a name of only spaces is rejected.
                if (TextUtils.isEmpty(bindViews.etUserName.text.toString().trim())) {
                    Toast.makeText(this, resources.getString(R.string.please_input_nickname), Toast.LENGTH_SHORT).show()
                    return
                }
                // The voice row is emptied when a different language is picked, so the user must
                // choose a voice again before saving.
                if (TextUtils.isEmpty(bindViews.rowLayoutVoice.findViewById<TextView>(R.id.row_content_tv).text)) {
                    Toast.makeText(this, resources.getString(R.string.please_choose_voice), Toast.LENGTH_SHORT).show()
                    return
                }
                mSessionName = bindViews.etUserName.text.toString().trim()
                // This is the same test as in onMVVMCreated; only the update call carries
                // mSessionId.
                if(sendSpeechRequestBean!=null && sendSpeechRequestBean!!.showLanguage != null){
                    vm.sessionUpdate(
                        mSessionName,
                        mLanguageKind,
                        mLanguageZhName,
                        mVoiceType,
                        mSessionType,
                        mSessionId
                    )
                }else {
                    vm.createNewSession(
                        mSessionName,
                        mLanguageKind,
                        mLanguageZhName,
                        mVoiceType,
                        mSessionType
                    )
                }
            }
        }
    }

    /**
     * The mode is stored as given even outside 1 to 3, though the row then reads passivity.
     */
    override fun callBack(mode: Int) {
        mSessionType = mode
        bindViews.rowLayoutChooseTranslateOrSpeak.findViewById<TextView>(R.id.row_content_tv).text =
            when (mode) {
                1 -> resources.getString(R.string.initiative)
                2 -> resources.getString(R.string.passivity)
                3 -> resources.getString(R.string.tool)
                else -> resources.getString(R.string.passivity)
            }
    }

    override fun initContentViewID(): Int =R.layout.activity_create_session

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CHOOSE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // data is read without a null check whenever the picker returns RESULT_OK.
                val chooseLanguageBeanListData =
                    data!!.getSerializableExtra("language_bean") as ChooseLanguageBeanListData
                bindViews.rowLayoutLanguage.findViewById<TextView>(R.id.row_content_tv).text =
                    chooseLanguageBeanListData.languageZhName
                // The check runs before mLanguageKind is overwritten. Picking a different kind
                // clears the voice, and the finish button then blocks until a new voice is chosen;
                // picking the same kind again keeps the voice.
                if(chooseLanguageBeanListData.languageKind!=mLanguageKind){
                    bindViews.rowLayoutVoice.findViewById<TextView>(R.id.row_content_tv).text =""
                    mVoiceType = ""
                }

                mLanguageKind = chooseLanguageBeanListData.languageKind
                mLanguageZhName = chooseLanguageBeanListData.languageZhName
                // The next voice pick sends this new app key.
                mAppKey = chooseLanguageBeanListData.appKey
            }
        }else if(requestCode == CHOOSE_VOICE_REQUEST_CODE){
            if (resultCode == RESULT_OK) {
                val chooseVoiceBeanListData =
                    data!!.getSerializableExtra("voice_bean") as ChooseVoiceBeanListData
                bindViews.rowLayoutVoice.findViewById<TextView>(R.id.row_content_tv).text =
                    chooseVoiceBeanListData.voiceType
                mVoiceType = chooseVoiceBeanListData.voiceType
            }
        }
    }
}
