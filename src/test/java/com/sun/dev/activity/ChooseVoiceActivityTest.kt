/*
 * Drives the voice picker under Robolectric by opening it for English and waiting until the
 * adapter has rows and the screen's initialized flag is set. It then taps rows and the toolbar
 * confirm and checks the result. One test taps a non-VIP row, then a VIP row if the list has one,
 * and waits for that voice's sample file in external files. The other counts live threads named
 * process_thread before and after the screen's lifecycle, to show that opening adds one and
 * destroying ends it.
 */
package com.sun.dev.activity

import com.sun.dev.login.SignIn
import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sun.dev.R
import com.sun.dev.bean.ChooseVoiceBeanListData
import com.sun.dev.fragment.colloquial.SpeakingTabHost
import com.sun.dev.fragment.colloquial.SpeakingTabHost.row
import com.sun.dev.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** C3: the voice list, a voice preview (NUI synthesis, or the server's sample for a VIP voice), and the choice. */
@RunWith(AppTestRunner::class)
class ChooseVoiceActivityTest {

    @Test
    fun previewsVoicesAndReturnsTheChosenOne() {
        SignIn.phone("13800006301")
        val intent = Intent(RuntimeEnvironment.getApplication(), ChooseVoiceActivity::class.java)
            .putExtra("language_kind", "English").putExtra("appKey", "stand-in-key")
        val controller = Robolectric.buildActivity(ChooseVoiceActivity::class.java, intent).setup().visible()
        val screen = controller.get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view_voice)
        // Both conditions are needed because rows can be listed before the screen finishes setting
        // up, so waiting on the item count alone could tap too early.
        SignIn.waitUntil { list.adapter!!.itemCount > 0 && screen.initialized }
        @Suppress("UNCHECKED_CAST")
        val voices = (list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<ChooseVoiceBeanListData, *>).data

        // isVip is compared with 1, so any other value, null included, counts as a plain voice.
        val plain = voices.indexOfFirst { it.isVip != 1 }
        row(list, plain).performClick()
        assertTrue(voices[plain].isSelect)

        val vip = voices.indexOfFirst { it.isVip == 1 }
        // When no VIP voice is listed, vip is -1 and this part is skipped, and the expected choice
        // at the end falls back to the plain row.
        if (vip >= 0) {
            row(list, vip).performClick()
            // The sample is looked for as <uuid>.aac in the app's external files dir. Waiting for
            // a non-zero length means the data was written, not just the file created.
            val sample = File(screen.getExternalFilesDir(null), voices[vip].uuid + ".aac")
            SignIn.waitUntil { sample.length() > 0 }
        }

        val confirm = screen.findViewById<ImageView>(R.id.toolbar_right)
        assertTrue(confirm.isShown)
        confirm.performClick()
        val result = shadowOf(screen)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val chosen = result.resultIntent.getSerializableExtra("voice_bean") as ChooseVoiceBeanListData
        // The last row tapped is the one expected back: the VIP row if there is one, otherwise the
        // plain one. Only voiceType is compared.
        assertEquals(voices[if (vip >= 0) vip else plain].voiceType, chosen.voiceType)
    }

    @Test
    fun closingTheScreenEndsItsEngineThread() {
        SignIn.phone("13800006302")
        // Counts live threads named process_thread across the whole JVM. The result is used as a
        // difference from before rather than as an absolute number.
        fun engineThreads() = Thread.getAllStackTraces().keys.count { it.name == "process_thread" && it.isAlive }
        val before = engineThreads()
        val intent = Intent(RuntimeEnvironment.getApplication(), ChooseVoiceActivity::class.java)
            .putExtra("language_kind", "English").putExtra("appKey", "stand-in-key")
        val controller = Robolectric.buildActivity(ChooseVoiceActivity::class.java, intent).setup().visible()
        SignIn.waitUntil { controller.get().initialized }
        // Exactly one more engine thread once the screen is initialized.
        assertEquals(before + 1, engineThreads())
        controller.pause().stop().destroy()
        // The thread ends after destroy rather than during it, so this waits instead of asserting
        // at once.
        SignIn.waitUntil { engineThreads() == before }
    }
}
