/*
 * Drives the speaking tab end to end. Each test signs in, creates a session on the server, opens
 * the tab and waits for it to bind that session, then acts through the tab's views. Spoken input
 * comes from a ShadowAudioRecord source that the recording reads while the talk button is held.
 * Results are read from sessionContentBeans, toasts and files in the app's external files
 * directory.
 */
package com.sun.dev.fragment.colloquial

import com.sun.dev.login.SignIn
import android.os.SystemClock
import android.view.MotionEvent
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.home.ResultScreens
import com.sun.dev.fragment.colloquial.SpeakingTabHost.openTab
import com.sun.dev.testing.AppTestRunner
import com.sun.dev.util.SharedHelper
import com.sun.dev.util.net.RetrofitManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import kotlin.math.sin

/** C4: talking (record → recognise → reply shown and played), typing, and the no-speech, 301 and login-lost paths. */
@RunWith(AppTestRunner::class)
class ColloquialTalkTest {

    /**
     * Runs after each test, so a source set by one test cannot feed the next; silenceIsNoSpeech
     * sets none.
     */
    @After
    fun quiet() = ShadowAudioRecord.clearSource()

    private fun openSession(phone: String, name: String): ColloquialFragment {
        SignIn.phone(phone)
        // Created before the tab opens, so the tab's first load can pick it up; the wait accepts
        // the tab once its target-language text starts with the new name.
        RetrofitManager.createNewSession(name, "English", "英语", "", 2).blockingFirst()
        val tab = openTab()
        SignIn.waitUntil { tab.bindView.tvTargetLanguage.text.startsWith(name) && tab.initialized }
        return tab
    }

    /** Holds the talk button for [ms] while the microphone hears what the source gives. */
    private fun holdToTalk(tab: ColloquialFragment, ms: Long) {
        val button = tab.bindView.tvPressSpeak
        val t = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertEquals(android.view.View.VISIBLE, tab.bindView.llSpeak.visibility)
        // Real sleeps give the recording thread wall-clock time while the main looper is drained
        // each round; 1500 ms gives 30 rounds of 50 ms.
        for (i in 0 until ms / 50) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 10f, 10f, 0))
    }

    @Test
    fun spokenSentenceGetsAReplyThatPlays() {
        val tab = openSession("13800006401", "Talk")
        // The microphone hears a 440 Hz tone: speech to the recogniser.
        var n = 0L
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInBytes / 2) {
                    // n counts samples across calls, so the wave stays continuous between reads.
                    // Each 16-bit sample is stored low byte first, e.g. 8000 (0x1F40) as 0x40 then
                    // 0x1F.
                    val s = (sin(2 * Math.PI * 440 * n++ / 16000) * 8000).toInt()
                    audioData[offsetInBytes + 2 * i] = s.toByte()
                    audioData[offsetInBytes + 2 * i + 1] = (s shr 8).toByte()
                }
                return sizeInBytes
            }
        })
        holdToTalk(tab, 1500)
        // The test takes a type 1 row as the user's own and waits for a type 0 row as the reply.
        SignIn.waitUntil { tab.sessionContentBeans.any { it.type == 0 } }

        val said = tab.sessionContentBeans.first { it.type == 1 }
        assertEquals(1, said.contentType)
        val files = RuntimeEnvironment.getApplication().getExternalFilesDir(null)
        // A PCM WAV header is 44 bytes, so anything longer holds recorded samples.
        assertTrue(File(files, said.uuid + ".wav").length() > 44)
        val reply = tab.sessionContentBeans.last()
        assertTrue(reply.content.isNotEmpty())
        // The reply's audio is kept and streamed through the AudioTrack.
        SignIn.waitUntil { File(files, reply.uuid + ".wav").exists() && tab.audioTrack != null }
    }

    @Test
    fun silenceIsNoSpeech() {
        val tab = openSession("13800006402", "Quiet")
        holdToTalk(tab, 600)
        // No source is set, so the tab must answer with its no-speech toast and add no row.
        SignIn.waitUntil { ShadowToast.getTextOfLatestToast() == "未识别到语音，请重新说话" }
        assertTrue(tab.sessionContentBeans.isEmpty())
    }

    @Test
    fun typedSentenceGetsAReplyUntilTheDailyLimit() {
        val tab = openSession("13800006403", "Typing")
        tab.bindView.ivChooseSpeakOrInput.performClick()
        tab.bindView.etContent.setText("I like travelling by train")
        tab.bindView.tvSendContent.performClick()
        SignIn.waitUntil { tab.sessionContentBeans.size == 2 }
        assertTrue(tab.sessionContentBeans[1].content.contains("travelling"))

        // Use up the day's AI allowance, then the next sentence gets code 301: the usage-limit event.
        ResultScreens.useUpAllowance()
        // Registered before sending, so the error event posted for the next sentence is caught.
        val events = SpeakingTabHost.Events().register()
        tab.bindView.etContent.setText("One more")
        tab.bindView.tvSendContent.performClick()
        SignIn.waitUntil { events.got.any { it is ResultErrorEvent } }
        events.unregister()
        // The sentence is still added but gets no reply: three rows, not four.
        assertEquals(3, tab.sessionContentBeans.size)
    }

    @Test
    fun lostLoginOpensTheLoginScreen() {
        SignIn.phone("13800006404")
        // Overwrites the token the sign-in stored, so the tab's first request carries one the
        // server rejects.
        SharedHelper.getEdit { it.putString("token", "expired") }
        openTab()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val started = mutableListOf<String>()
        // Each nextStartedActivity call removes one recorded intent, so every poll appends what it
        // drains and the check sees all of them.
        SignIn.waitUntil { app.nextStartedActivity?.component?.className?.let { started += it }; "com.sun.dev.login.LoginActivity" in started }
    }
}
