/*
 * Exercises the Home tab's editor as MainActivity hosts it. Each test signs in its own phone
 * number, builds a visible MainActivity, finds Home2Fragment among its fragments and types into
 * the editor. A button is then tapped on that fragment view, and next() polls the main looper
 * until the activity records a start-for-result. The test builds that intent into the target
 * screen to check what arrived. Chooser and camera results are handed back with receiveResult.
 * Refusals are checked through the latest toast and the absence of any started activity.
 */
package com.sun.dev.home

import com.sun.dev.login.SignIn
import android.Manifest
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.dev.R
import com.sun.dev.activity.CameraActivity
import com.sun.dev.activity.ChooseLanguageActivity
import com.sun.dev.activity.CorrectionResultActivity
import com.sun.dev.activity.ExerData
import com.sun.dev.activity.MainActivity
import com.sun.dev.activity.ReadingAnalysisActivity
import com.sun.dev.activity.TranslateResultActivity
import com.sun.dev.bean.ChooseLanguageBeanListData
import com.sun.dev.event.RefreshEvent
import com.sun.dev.fragment.home2.Home2Fragment
import com.sun.dev.fragment.mind.MindPreviewActivity
import com.sun.dev.manager.SharePreferenceUtils
import com.sun.dev.testing.AppTestRunner
import io.reactivex.plugins.RxJavaPlugins
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** The Home tab (Home2Fragment as MainActivity hosts it): H1–H9 from the editor's buttons, and what they refuse. */
@RunWith(AppTestRunner::class)
class Home2FragmentTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The tool tests compare the opened screens' content against this passage character for
     * character.
     */
    private val text = "Cats sleep a lot. Dogs like long walks in the park."
    private lateinit var main: MainActivity
    /**
     * Set by home(). The lifecycle tests drive controller directly, and the rest read main.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /** Signs in, opens the app's main screen and types [typed] into the Home tab's editor. */
    private fun home(phone: String, typed: String = text): View {
        SignIn.phone(phone)
        // setup() runs create through resume, so the fragment's view exists by the time it is
        // looked up below. visible() attaches the window, as the popup test needs.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        main = controller.get()
        // first throws if MainActivity holds no Home2Fragment, which fails the test before any
        // tap.
        val view = main.supportFragmentManager.fragments.first { it is Home2Fragment }.requireView()
        view.findViewById<EditText>(R.id.edit_content).setText(typed)
        return view
    }

    private fun View.tap(id: Int) = findViewById<View>(id).performClick()

    /** The next screen the app starts, waiting for the server's answer. */
    private fun next() = shadowOf(main).run {
        // A tool may wait for a server answer before it starts a screen, so this polls instead of
        // reading once. waitUntil fails after its default 15 seconds.
        SignIn.waitUntil { peekNextStartedActivityForResult() != null }
        // The non-peek getter removes the recorded start, so each call to next() consumes exactly
        // one.
        nextStartedActivityForResult
    }

    @Test
    fun chosenLanguageFillsTheRowAndIsKept() {
        val view = home("13805050061")
        view.tap(R.id.row_layout_language)
        val request = next()
        // The language chooser is started for result with request code 1. The camera below uses 0.
        assertEquals(1, request.requestCode)
        val chooser = Robolectric.buildActivity(ChooseLanguageActivity::class.java, request.intent).setup().visible().get()
        val list = chooser.findViewById<RecyclerView>(R.id.recycler_view_language)
        // The language list fills asynchronously, so the test waits until position 1, the second
        // entry, is bound before clicking it.
        SignIn.waitUntil { list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Robolectric does not pass results between activities by itself. This line hands the
        // chooser's result code and intent to main, as onActivityResult would receive them.
        shadowOf(main).receiveResult(request.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)

        val bean = shadowOf(chooser).resultIntent.getSerializableExtra("language_bean") as ChooseLanguageBeanListData
        assertEquals(bean.languageName, view.findViewById<TextView>(R.id.row_content_tv).text.toString())
        // The row shows languageName, while the Chinese name is what gets persisted through
        // SharePreferenceUtils.
        assertEquals(bean.languageZhName, SharePreferenceUtils.getInstance(app).homeLanguageKind)
    }

    @Test
    fun eachTextToolOpensItsScreenWithTheText() {
        val view = home("13805050062")
        // Each triple holds the button, the expected screen and the EXTRA_CONTENT_TYPE it should
        // carry. A value of -1 matches an absent extra, because -1 is also the default read below.
        // Analysis must send 0 and tv_mind_zt must send 1.
        for ((button, screen, type) in listOf(Triple(R.id.tv_translate, TranslateResultActivity::class.java, -1),
            Triple(R.id.tv_change_error, CorrectionResultActivity::class.java, -1),
            Triple(R.id.tv_analysis, ReadingAnalysisActivity::class.java, 0), Triple(R.id.tv_mind_zt, ReadingAnalysisActivity::class.java, 1))) {
            view.tap(button)
            val intent = next().intent
            assertEquals(type, intent.getIntExtra(ReadingAnalysisActivity.EXTRA_CONTENT_TYPE, -1))
            val opened = Robolectric.buildActivity(screen, intent).setup().get()
            // Translation and correction screens show the passage in et_original_content, and
            // reading screens show it in et_passage_content. The negative type selects between
            // them.
            val original = opened.findViewById<TextView>(if (type < 0) R.id.et_original_content else R.id.et_passage_content)
            assertEquals(text, original.text.toString())
        }
    }

    @Test
    fun mindMapOpensThePreviewOfTheText() {
        val view = home("13805050063")
        view.tap(R.id.tv_mind_map)
        val intent = next().intent
        // The default read here is 0, so a -1 can only come from the app setting it.
        assertEquals(-1, intent.getIntExtra("index", 0))
        val preview = Robolectric.buildActivity(MindPreviewActivity::class.java, intent).setup().get()
        assertEquals(text, preview.findViewById<TextView>(R.id.tv_mindpreview_title).text.toString())
        assertTrue(intent.getStringExtra("xmindUrl")!!.endsWith(".xmind"))
    }

    @Test
    fun readAloudSavesTheVoiceAndPlaysIt() {
        // Granted before the tap, because Robolectric reports runtime permissions as denied unless
        // they are granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
        // Every data source reports a 1000 ms duration and no preparation delay, so the app's
        // players can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val players = mutableListOf<ShadowMediaPlayer>()
        // Collects the shadow of each MediaPlayer the app creates, so the wait below can find one
        // that reached STARTED.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players += shadow }
        val view = home("13805050064")
        view.tap(R.id.tv_play)
        SignIn.waitUntil { players.any { it.state == ShadowMediaPlayer.State.STARTED } }
        // single() fails unless exactly one .aac file exists in the external files directory,
        // meaning the voice was saved exactly once.
        val saved = app.getExternalFilesDir(null)!!.listFiles { f -> f.name.endsWith(".aac") }!!.single()
        // The most recently created player must be playing that saved file.
        assertEquals(DataSource.toDataSource(saved.absolutePath), players.last().dataSource)
    }

    @Test
    fun answerModeTogglesAndTextIsCopiedAndCleared() {
        val view = home("13805050065")
        val switch = view.findViewById<ImageView>(R.id.gzlImg)
        // createdFromResId tells which mipmap the switch background came from. Answer mode starts
        // open, and two taps bring it back to open.
        assertEquals(R.mipmap.banbenqiehuan_open, shadowOf(switch.background).createdFromResId)
        view.tap(R.id.tv_mind_ms)
        assertEquals(R.mipmap.banbenqiehuan_off, shadowOf(switch.background).createdFromResId)
        view.tap(R.id.tv_mind_ms)
        assertEquals(R.mipmap.banbenqiehuan_open, shadowOf(switch.background).createdFromResId)

        view.tap(R.id.tv_mind_copy)
        // Copy puts the editor's text on the clipboard unchanged.
        assertEquals(text, ResultScreens.clipboard())
        view.tap(R.id.tv_mind_clear)
        assertEquals("", view.findViewById<EditText>(R.id.edit_content).text.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun textFromAPictureLandsInTheEditor() {
        // Prepares page_photo.png before the camera screen opens, because pickAndCrop later
        // selects it by that name.
        ExerData.savePicture("page_photo.png")
        // Starts with an empty editor, so everything that appears there came from the picture.
        val view = home("13805050066", "")
        view.tap(R.id.camera)
        val request = next()
        // The camera is started for result with request code 0, which distinguishes it from the
        // language chooser's 1.
        assertEquals(0, request.requestCode)
        val camera = Robolectric.buildActivity(CameraActivity::class.java, request.intent).setup().visible().get()
        camera.findViewById<View>(R.id.tv_choose_picture).performClick()
        ExerData.pickAndCrop(camera, "page_photo.png")
        // The camera screen has set its result only once it finishes, so the test waits for that
        // before forwarding the result.
        SignIn.waitUntil { camera.isFinishing }
        shadowOf(main).receiveResult(request.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)

        val editor = view.findViewById<EditText>(R.id.edit_content).text.toString()
        // The stand-in server "reads" a picture as a sentence about the uploaded (cropped) file.
        assertTrue(editor, editor.matches(Regex("Picture 1 is called .+ bytes of image data\\.")))
    }

    @Test
    fun emptyTextIsRefusedByEveryTool() {
        // Three spaces count as empty, so every tool must refuse exactly as it would with no text.
        val view = home("13805050067", "   ")
        for (button in listOf(R.id.tv_translate, R.id.tv_change_error, R.id.tv_analysis, R.id.tv_mind_zt, R.id.tv_mind_map, R.id.tv_mind_ms)) {
            // Resetting before each tap means the assertion sees this button's toast, not one left
            // over from the previous button.
            ShadowToast.reset()
            view.tap(button)
            assertEquals("输入内容不能为空!", ShadowToast.getTextOfLatestToast())
        }
        view.tap(R.id.tv_mind_copy)
        assertEquals("无可复制内容！", ShadowToast.getTextOfLatestToast())
        // Beyond the toasts, no screen may have been started by any of these taps.
        assertNull(shadowOf(main).peekNextStartedActivity())
    }

    @Test
    fun withoutNetworkNothingIsSent() {
        val view = home("13805050068")
        // Clearing the active network makes the connectivity check fail before any request is
        // sent.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        view.tap(R.id.tv_translate)
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).peekNextStartedActivity())
    }

    @Test
    fun usedUpAllowanceShowsTheLimitPopupInsteadOfAMap() {
        val view = home("13805050069")
        // Spends the allowance before the tap, so the mind-map request is answered with code 301.
        ResultScreens.useUpAllowance()
        view.tap(R.id.tv_mind_map)
        // The limit popup appears only after the server answers, so the test polls for a popup
        // window that is showing.
        SignIn.waitUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
        val message = shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_frequency_msg).text.toString()
        assertTrue(message, message.contains("已用完"))
        assertNull(shadowOf(main).peekNextStartedActivity())
    }

    @Test
    fun refreshesStillReachTheEditorAfterAnotherScreen() {
        val view = home("13805050070")
        // Simulates leaving for another screen and returning. The fragment must still receive
        // EventBus posts after this cycle.
        controller.pause().stop().restart().start().resume()
        EventBus.getDefault().post(RefreshEvent(1, textTips = "Paste an article here"))
        assertEquals("Paste an article here", view.findViewById<EditText>(R.id.edit_content).hint.toString())
    }

    @Test
    fun leavingWhileAToolIsPendingDropsItsAnswer() {
        val errors = mutableListOf<Throwable>()
        // RxJava sends errors that no subscriber can take to this handler. Collecting them shows
        // whether the dropped answer raised anything after the destroy.
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            val view = home("13805050071")
            view.tap(R.id.tv_translate)
            // Destroys main while the translation request is still pending.
            controller.pause().stop().destroy()
            // Gives the pending answer up to 3 seconds to arrive after the destroy.
            SignIn.settle(3000)
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            // Clears the global handler so later tests get RxJava's default error behaviour again.
            RxJavaPlugins.setErrorHandler(null)
        }
    }
}
