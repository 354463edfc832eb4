/*
 * Tests the text and picture settings screens. Each pick is written to SharePreferenceUtils at
 * once, confirm returns RESULT_OK with the chosen values as extras, and back returns
 * RESULT_CANCELED. open runs a launcher against a bare host, checks the request code it was
 * started for result with, and builds whatever activity class the recorded intent names. pick taps
 * a row and then the popup entry whose visible text matches.
 */
package com.sun.dev.exercise

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.dev.R
import com.sun.dev.activity.ExerPicConfigActivity
import com.sun.dev.activity.ExerTextConfigActivity
import com.sun.dev.manager.SharePreferenceUtils
import com.sun.dev.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper


/** E5: the exercise settings screens save each pick and hand the settings back as their result. */
@RunWith(AppTestRunner::class)
class ExerConfigTest {

    /**
     * The activity class is read from the intent's component, so one helper serves both screens.
     * The text screen is expected to use request code 4153 and the picture screen 4152.
     */
    private fun open(requestCode: Int, launch: (Activity) -> Unit): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        launch(host)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(requestCode, started.requestCode)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(started.intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, started.intent).setup().visible().get()
    }

    /** Taps the row, then the popup's entry named [name]. */
    private fun pick(screen: Activity, row: Int, name: String) {
        screen.findViewById<android.view.View>(row).performClick()
        ShadowLooper.idleMainLooper()
        // Takes the application's latest popup, so this step relies on the row tap having just
        // opened one.
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById<RecyclerView>(R.id.rv_options)
        // A fixed measure and layout makes the RecyclerView bind its children. Without them
        // childCount is zero. If no entry has the given name, first throws and the test fails.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val holder = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_name).text == name }
        holder.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun textSettingsAreSavedAndReturned() {
        val screen = open(4153) { ExerTextConfigActivity().launcher(it, true) }
        pick(screen, R.id.rl_level, "难度高")
        pick(screen, R.id.rl_count, "3")
        // The row shows the label, but the stored value is the key, so 难度高 is saved as "High".
        assertEquals("难度高", screen.findViewById<TextView>(R.id.tv_1).text.toString())
        val prefs = SharePreferenceUtils.getInstance(RuntimeEnvironment.getApplication())
        assertEquals("High", prefs.getlevel())
        assertEquals("3", prefs.getexamsNum())

        screen.findViewById<android.view.View>(R.id.btn_ensure).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val data = shadowOf(screen).resultIntent
        assertEquals("High", data.getStringExtra("level"))
        assertEquals("3", data.getStringExtra("examsNum"))
        // In create mode the text screen returns a level and a count but no answer flag. The next
        // test shows the picture screen in import mode doing the reverse.
        assertFalse(data.hasExtra("isHaveAnswer"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun pictureImportReturnsTheAnswerChoice() {
        // Import mode (false) hides the count row, so only the answer choice can be set. 包含 is
        // stored and returned as "1".
        val screen = open(4152) { ExerPicConfigActivity().launcher(it, false) }
        assertEquals(android.view.View.GONE, screen.findViewById<android.view.View>(R.id.rl_count).visibility)
        pick(screen, R.id.rl_answer, "包含")
        screen.findViewById<android.view.View>(R.id.btn_ensure).performClick()
        ShadowLooper.idleMainLooper()
        val data = shadowOf(screen).resultIntent
        assertEquals("1", data.getStringExtra("isHaveAnswer"))
        assertFalse(data.hasExtra("examsNum"))
        assertEquals("1", SharePreferenceUtils.getInstance(screen).getisHaveAnswer())
    }

    @Test
    fun backLeavesWithoutAResult() {
        val screen = open(4153) { ExerTextConfigActivity().launcher(it, true) }
        // Back must end the screen without setting a result, so the caller sees RESULT_CANCELED.
        screen.findViewById<android.view.View>(R.id.iv_back).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }
}
