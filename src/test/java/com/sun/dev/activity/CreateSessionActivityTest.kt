/*
 * Tests CreateSessionActivity, opened with a title extra and a SendSpeechRequestBean. The mode is
 * picked in ChooseSessionModelDialog, found among the fragment manager's fragments once its view
 * exists. The voice comes back as a simulated activity result from ChooseVoiceActivity. Success is
 * confirmed by reading the session list back through RetrofitManager and, for a new session, by
 * catching one RefreshHomeListEvent. The edit test starts from the speaking tab's popup menu and
 * builds the screen from the intent the tab asked to start.
 */
package com.sun.dev.activity

import com.sun.dev.login.SignIn
import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.sun.dev.R
import com.sun.dev.bean.ChooseVoiceBeanListData
import com.sun.dev.bean.SendSpeechRequestBean
import com.sun.dev.dialog.ChooseSessionModelDialog
import com.sun.dev.event.RefreshHomeListEvent
import com.sun.dev.fragment.colloquial.SpeakingTabHost
import com.sun.dev.testing.AppTestRunner
import com.sun.dev.util.net.RetrofitManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** C2: creating a session (name, mode, voice) and editing one from the speaking tab. */
@RunWith(AppTestRunner::class)
class CreateSessionActivityTest {

    /**
     * An empty bean opens the screen for a new session. The edit test skips this helper and uses
     * the tab's own intent instead.
     */
    private fun screen(bean: SendSpeechRequestBean): CreateSessionActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), CreateSessionActivity::class.java)
            .putExtra("title", "新建会话").putExtra("SendSpeechRequestBean", bean)
        return Robolectric.buildActivity(CreateSessionActivity::class.java, intent).setup().visible().get()
    }

    @Test
    fun createsASessionWithTheChosenModeAndVoice() {
        SignIn.phone("13800006201")
        // Registered before the screen is built so any event posted on finish is caught. It is
        // unregistered before the count is checked.
        val events = SpeakingTabHost.Events().register()
        val screen = screen(SendSpeechRequestBean())

        screen.findViewById<TextView>(R.id.et_user_name).text = "Airport English"
        screen.findViewById<android.view.View>(R.id.row_layout_choose_translate_or_speak).performClick()
        // The dialog attaches asynchronously, and requireView would throw before its view exists,
        // so this waits for both.
        SignIn.waitUntil { screen.supportFragmentManager.fragments.any { it is ChooseSessionModelDialog && it.view != null } }
        val dialog = screen.supportFragmentManager.fragments.first { it is ChooseSessionModelDialog }
        dialog.requireView().findViewById<TextView>(R.id.tv_initiative).performClick()

        // The voice comes back from the voice screen.
        val voice = RetrofitManager.getVoiceList("Chinese").blockingFirst().data!!.last()
        screen.findViewById<android.view.View>(R.id.row_layout_voice).performClick()
        val asked = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ChooseVoiceActivity::class.java.name, asked.intent.component!!.className)
        // receiveResult delivers the result against the same request intent, as if the voice
        // screen had returned voice_bean.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, Intent().putExtra("voice_bean", voice as java.io.Serializable))

        screen.findViewById<android.view.View>(R.id.btn_finish).performClick()
        SignIn.waitUntil { screen.isFinishing }
        events.unregister()
        // Exactly one refresh event is posted by finishing.
        assertEquals(1, events.got.count { it is RefreshHomeListEvent })
        val made = RetrofitManager.getSessionList().blockingFirst().data!!.single()
        assertEquals("Airport English", made.sessionName)
        // Choosing tv_initiative yields sessionType 1, while the edit test's session was made with
        // type 3.
        assertEquals(1, made.sessionType)
        assertEquals(voice.voiceType, made.voiceType)
    }

    @Test
    fun passivityIsChosenInTheModeDialog() {
        SignIn.phone("13800006204")
        val screen = screen(SendSpeechRequestBean())
        val mode = screen.findViewById<android.view.View>(R.id.row_layout_choose_translate_or_speak)
        // The dialog is opened twice, choosing initiative then passivity, so the row must show the
        // last choice. Each round waits until the dialog is gone, so first { } cannot pick up the
        // previous dialog.
        for (option in listOf(R.id.tv_initiative, R.id.tv_passivity)) {
            mode.performClick()
            SignIn.waitUntil { screen.supportFragmentManager.fragments.any { it is ChooseSessionModelDialog && it.view != null } }
            screen.supportFragmentManager.fragments.first { it is ChooseSessionModelDialog }.requireView().findViewById<TextView>(option).performClick()
            SignIn.waitUntil { screen.supportFragmentManager.fragments.none { it is ChooseSessionModelDialog } }
        }
        assertEquals(screen.getString(R.string.passivity), mode.findViewById<TextView>(R.id.row_content_tv).text.toString())
    }

    @Test
    fun editingFromTheSpeakingTabRenamesAndKeepsLanguageVoiceAndMode() {
        SignIn.phone("13800006203")
        // Made directly through RetrofitManager with mode 3 and voice english_gang, so the tab has
        // one session to edit.
        RetrofitManager.createNewSession("Passive English", "English", "英语", "english_gang", 3).blockingFirst()
        val tab = SpeakingTabHost.openTab()
        // The tab's title starts with the session name once it has loaded.
        SignIn.waitUntil { tab.bindView.tvTargetLanguage.text.startsWith("Passive English") }
        tab.bindView.ivMore.performClick()
        // The edit entry is found in the latest popup window shown by the application.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<android.view.View>(R.id.tv_edit_session).performClick()
        val asked = shadowOf(tab.requireActivity()).nextStartedActivityForResult
        // Building from the tab's own intent means the screen gets exactly the extras the tab
        // packs.
        val screen = Robolectric.buildActivity(CreateSessionActivity::class.java, asked.intent).setup().visible().get()

        screen.findViewById<TextView>(R.id.et_user_name).text = "Renamed"
        screen.findViewById<android.view.View>(R.id.btn_finish).performClick()
        SignIn.waitUntil { screen.isFinishing }
        val edited = RetrofitManager.getSessionList().blockingFirst().data!!.single()
        // Only the name changes, while language, voice and mode survive the edit.
        assertEquals(listOf("Renamed", "English", "english_gang", 3),
            listOf(edited.sessionName, edited.languageKind, edited.voiceType, edited.sessionType))
    }

    @Test
    fun anEmptyNameIsRefused() {
        SignIn.phone("13800006202")
        val screen = screen(SendSpeechRequestBean())
        // Finish is tapped without a name.
        screen.findViewById<android.view.View>(R.id.btn_finish).performClick()
        assertEquals(screen.getString(R.string.please_input_nickname), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // The refusal leaves the server without any session.
        assertEquals(0, RetrofitManager.getSessionList().blockingFirst().data!!.size)
    }
}
