/*
 * Exercises the reply tools on the speaking tab of ColloquialFragment. Saving from the analysis or
 * translation dialog posts a SaveEvent note, the display-settings popup masks replies, and the
 * mind-map popup is checked on two tabs at once. talk prepares each test. It signs in, creates a
 * session through RetrofitManager and opens the tab with SpeakingTabHost. It then sends one typed
 * sentence and waits until the session holds both the sentence and its reply. Each test signs in
 * with its own number.
 */
package com.sun.dev.fragment.colloquial

import com.sun.dev.login.SignIn
import android.widget.CheckBox
import android.widget.ImageView
import com.sun.dev.R
import com.sun.dev.dialog.SentenceCommonResultDialog
import com.sun.dev.event.SaveEvent
import com.sun.dev.fragment.colloquial.SpeakingTabHost.openTab
import com.sun.dev.fragment.colloquial.SpeakingTabHost.row
import com.sun.dev.testing.AppTestRunner
import com.sun.dev.util.SharedHelper
import com.sun.dev.util.net.RetrofitManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** C5: analyse or translate a reply and save it as a note; the display settings. */
@RunWith(AppTestRunner::class)
class ColloquialReplyToolsTest {

    /** Signs in, opens a new English session on the tab and sends one sentence; the reply is row 1. */
    private fun talk(phone: String, title: String, sentence: String): ColloquialFragment {
        SignIn.phone(phone)
        // blockingFirst waits until the session exists on the server, so it is already there when
        // the tab opens.
        RetrofitManager.createNewSession(title, "English", "英语", "", 2).blockingFirst()
        val tab = openTab()
        // The target-language label starting with the title shows the new session is the one open.
        SignIn.waitUntil { tab.bindView.tvTargetLanguage.text.startsWith(title) }
        tab.bindView.ivChooseSpeakOrInput.performClick()
        tab.bindView.etContent.setText(sentence)
        tab.bindView.tvSendContent.performClick()
        // Two beans: the sentence sent at index 0 and the reply at index 1.
        SignIn.waitUntil { tab.sessionContentBeans.size == 2 }
        return tab
    }

    @Test
    fun analyseAndTranslateAReplyAndSaveThem() {
        val tab = talk("13800006501", "Tools", "What is your favourite season?")
        val events = SpeakingTabHost.Events().register()

        row(tab.bindView.rvSession, 1).findViewById<ImageView>(R.id.tv_analysis).performClick()
        // The dialog is found by its tag, and its view is awaited because tv_save exists only once
        // the view is created.
        SignIn.waitUntil { tab.childFragmentManager.findFragmentByTag("analysis")?.view != null }
        val analysis = tab.childFragmentManager.findFragmentByTag("analysis") as SentenceCommonResultDialog
        analysis.tv_save.performClick()
        // Saving an analysis posts a SaveEvent with noteType 3. Saving a translation, below, posts
        // noteType 1.
        SignIn.waitUntil { events.got.any { it is SaveEvent && it.noteType == 3 } }

        row(tab.bindView.rvSession, 1).findViewById<ImageView>(R.id.tv_translate).performClick()
        SignIn.waitUntil { tab.childFragmentManager.findFragmentByTag("translate")?.view != null }
        // Translating also flags the reply bean itself.
        assertTrue(tab.sessionContentBeans[1].isTranslate)
        (tab.childFragmentManager.findFragmentByTag("translate") as SentenceCommonResultDialog).tv_save.performClick()
        SignIn.waitUntil { events.got.any { it is SaveEvent && it.noteType == 1 } }
        events.unregister()
    }

    @Test
    fun displaySettingsHideRepliesAndTipsAndAreKept() {
        val tab = talk("13800006502", "Settings", "Hello there")
        val reply = tab.sessionContentBeans[1]
        assertFalse(reply.isClickRepeat)

        tab.bindView.ivMore.performClick()
        val more = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        // Both boxes act on the reply at once: hide-all masks it and close-tips sets isCloseTips.
        more.findViewById<CheckBox>(R.id.cb_all_hide).performClick()
        more.findViewById<CheckBox>(R.id.cb_close_tips).performClick()
        assertTrue(reply.isClickRepeat && reply.isCloseTips)
        // The mask keeps whitespace and turns every other character into *, so "Hi you" becomes
        // "** ***".
        assertEquals(reply.content.replace(Regex("\\S"), "*"), reply.clickRepeatContent)
        // The choices are stored under isAllHide and isCloseTips in the shared preferences.
        assertTrue(SharedHelper.getShared().getBoolean("isAllHide", false))
        assertTrue(SharedHelper.getShared().getBoolean("isCloseTips", false))
    }

    @Test
    fun eachSpeakingScreenExplainsItsOwnReplies() {
        val first = talk("13800006503", "Two screens", "Where do you live?")
        // A second tab on the same account opens the same session, so it is also awaited at two
        // beans.
        val second = openTab()
        SignIn.waitUntil { second.sessionContentBeans.size == 2 }

        val app = shadowOf(RuntimeEnvironment.getApplication())
        for (tab in listOf(first, second)) {
            row(tab.bindView.rvSession, 1).findViewById<ImageView>(R.id.tv_mind_map).performClick()
            // The popup must belong to the activity of the tab whose row was tapped.
            SignIn.waitUntil { app.latestPopupWindow?.run { isShowing && contentView.context === tab.requireActivity() } == true }
            // Dismissed so that the next tab's check sees its own popup as the latest.
            app.latestPopupWindow.dismiss()
        }
    }
}
