/*
 * Drives MainActivity under Robolectric against the stub server. Each test signs in with its own
 * phone number, builds the activity through setup, and then checks one behaviour of the shell. The
 * visible helper finds the one fragment in the container that is added and not hidden. Because of
 * that, the tab test can compare fragment instances and show that switching tabs hides and shows
 * fragments rather than building new ones. The back test checks that the first key press only
 * shows a toast and the second finishes. The last test calls onFragmentMessage directly and reads
 * the popup from the application's shadow.
 */
package com.sun.dev.activity

import android.view.KeyEvent
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import com.sun.dev.R
import com.sun.dev.fragment.home2.Home2Fragment
import com.sun.dev.fragment.exercise.ExerciseFragment
import com.sun.dev.testing.AppTestRunner
import com.sun.dev.login.SignIn
import com.sun.dev.testing.StubServer
import com.sun.dev.util.SharedHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** S4 (the shell: tabs, VIP load, back twice) and S5's onFragmentMessage(301); MyApplicationTest covers the 400/301 receivers. */
@RunWith(AppTestRunner::class)
class MainActivityTest {

    /**
     * Runs StubServer.awaitUp ahead of every test, before any activity is built, since each
     * activity sends its requests as soon as it is created.
     */
    @Before
    fun up() = StubServer.awaitUp()

    private fun open() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * single throws unless exactly one fragment matches, so this also fails the test if two tab
     * fragments are showing at once or none is.
     */
    private fun MainActivity.visible(): Fragment = supportFragmentManager.fragments.single { it.id == R.id.container && it.isAdded && !it.isHidden }

    @Test
    fun loadsVipDataAndSwitchesTabsKeepingThem() {
        SignIn.phone("13800000301")
        val activity = open()
        // The VIP data arrives asynchronously, so the test waits until vip_date is stored before
        // checking the phone and vip_type saved with it.
        SignIn.settle { SharedHelper.shared.getString("vip_date", null) != null }
        assertEquals("13800000301", SharedHelper.shared.getString("user_phone", ""))
        assertEquals(0, SharedHelper.shared.getInt("vip_type", -1))

        val home = activity.visible()
        assertTrue(home is Home2Fragment)
        activity.findViewById<RadioButton>(R.id.ab_main_mind1).performClick()
        SignIn.settle(500)
        assertTrue(activity.visible() is ExerciseFragment)
        activity.findViewById<RadioButton>(R.id.ab_main_home1).performClick()
        SignIn.settle(500)
        // assertSame, not just a type check: going back to the home tab must show the very
        // Home2Fragment seen first.
        assertSame(home, activity.visible())
    }

    @Test
    fun backTwiceExits() {
        SignIn.phone("13800000302")
        val activity = open()
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // Both presses use the same event. The first only shows the toast and leaves the activity
        // running; the second, right after it, finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun code301ShowsTheUsageLimitPopup() {
        SignIn.phone("13800000304")
        val activity = open()
        // Gives the start-up requests a second to finish before the message is sent, so the popup
        // checked below follows the call to onFragmentMessage(301).
        SignIn.settle(1_000)
        activity.onFragmentMessage(301)
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.isShowing)
    }
}
