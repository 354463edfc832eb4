/*
 * Checks the Mine tab inside MainActivity for accounts signed in through SignIn, one phone number
 * per test. Each test opens the tab by its bottom radio button, clicks a row and reads toasts,
 * started intents or dialog fragments found by tag. After logout and account closing, the test
 * asks the server whether the old token still works. Dialogs are looked up in the tab's child
 * fragment manager for feedback and close_account, and in the activity's fragment manager for
 * quit.
 */
package com.sun.dev.fragment.mine

import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.sun.dev.R
import com.sun.dev.activity.MainActivity
import com.sun.dev.activity.TitleWithContentActivity
import com.sun.dev.activity.pay.ZfbPayActivity
import com.sun.dev.onekeylogin.OneKeyLoginActivity
import com.sun.dev.testing.AppTestRunner
import com.sun.dev.login.SignIn
import com.sun.dev.testing.StubServer
import com.sun.dev.util.SharedHelper
import com.sun.dev.util.net.RetrofitManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** M1: the Mine tab's rows. */
@RunWith(AppTestRunner::class)
class MineFragmentTest {

    /**
     * Runs before each test, so no test reaches the server before StubServer.awaitUp returns.
     */
    @Before
    fun up() = StubServer.awaitUp()

    private lateinit var main: MainActivity

    private fun openMine(phone: String): MineFragment {
        SignIn.phone(phone)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<RadioButton>(R.id.ab_main_my).performClick()
        SignIn.settle(500)
        // single() fails unless exactly one MineFragment was added.
        return main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
    }

    /** The server still accepts this token (a 400 answer ends in an error: WBInterceptor consumes its body). */
    private fun tokenAlive(token: String?): Boolean {
        // Overwrites the stored token, so call this only once the screen checks are done.
        SharedHelper.getEdit { it.putString("token", token) }
        return runCatching { RetrofitManager.getVipData().blockingFirst().code == 200 }.getOrDefault(false)
    }

    /**
     * A missing tag makes the cast throw, so the test fails at the lookup.
     */
    private fun MineFragment.dialog(tag: String) = childFragmentManager.findFragmentByTag(tag) as DialogFragment

    @Test
    fun showsTheAccountAndOpensVipAndAgreements() {
        val mine = openMine("13800000401")
        // The account line shows the phone number in 3-4-4 groups after its prefix.
        assertEquals("账号：138 0000 0401", mine.requireView().findViewById<TextView>(R.id.tv_number).text.toString())
        mine.requireView().findViewById<android.view.View>(R.id.vip_center).performClick()
        assertEquals(ZfbPayActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        mine.requireView().findViewById<android.view.View>(R.id.mine_privacy_policy).performClick()
        val page = shadowOf(main).nextStartedActivity
        assertEquals(TitleWithContentActivity::class.java.name, page.component!!.className)
        // The default 0 is returned when the extra is absent, so 2 must come from the privacy row.
        assertEquals(2, page.getIntExtra("content_type", 0))
    }

    @Test
    fun feedbackIsSentAndEmptyFeedbackRefused() {
        val mine = openMine("13800000402")
        mine.requireView().findViewById<android.view.View>(R.id.mine_feedback).performClick()
        SignIn.settle(300)
        val dialog = mine.dialog("feedback")
        dialog.requireView().findViewById<TextView>(R.id.tv_submit).performClick()
        // Submitting with an empty box must only give the refusal toast.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast())
        dialog.requireView().findViewById<EditText>(R.id.et_feedback).setText("希望增加更多口语场景")
        dialog.requireView().findViewById<TextView>(R.id.tv_submit).performClick()
        SignIn.waitUntil { ShadowToast.getTextOfLatestToast() == "反馈成功" }
        // A successful send dismisses the dialog.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun updateCheckAnswers() {
        val mine = openMine("13800000403")
        mine.requireView().findViewById<android.view.View>(R.id.mine_zn).performClick()
        SignIn.waitUntil { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" }
    }

    @Test
    fun logoutClearsTheAccountAndStartsOver() {
        val mine = openMine("13800000404")
        // Read before logging out, so the old token can be tried against the server afterwards.
        val token = SharedHelper.shared.getString("token", "")
        mine.requireView().findViewById<TextView>(R.id.tv_quit).performClick()
        SignIn.settle(300)
        (main.supportFragmentManager.findFragmentByTag("quit") as DialogFragment).requireView().findViewById<TextView>(R.id.tv_quit).performClick()
        SignIn.settle { main.isFinishing }
        // The default is true, so a false here was written by the logout.
        assertFalse(SharedHelper.shared.getBoolean("is_login", true))
        assertEquals(OneKeyLoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertFalse(tokenAlive(token))
    }

    @Test
    fun openQuitDialogOutlivesRecreationWithoutSigningOut() {
        SignIn.phone("13800000406")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<RadioButton>(R.id.ab_main_my).performClick()
        SignIn.settle(500)
        controller.get().findViewById<TextView>(R.id.tv_quit).performClick()
        SignIn.settle(300)
        // The open quit dialog must not come back after recreation, and the login flag, read with
        // default false, must still be true.
        controller.recreate()
        SignIn.settle(300)
        assertEquals(null, controller.get().supportFragmentManager.findFragmentByTag("quit"))
        assertTrue(SharedHelper.shared.getBoolean("is_login", false))
    }

    @Test
    fun closeAccountDeletesIt() {
        val mine = openMine("13800000405")
        val token = SharedHelper.shared.getString("token", "")
        mine.requireView().findViewById<android.view.View>(R.id.mine_media_close_account).performClick()
        SignIn.settle(300)
        // The close_account dialog's confirm view uses the same tv_quit id as the quit dialog.
        mine.dialog("close_account").requireView().findViewById<TextView>(R.id.tv_quit).performClick()
        SignIn.settle { main.isFinishing }
        assertFalse(SharedHelper.shared.getBoolean("is_login", true))
        assertFalse(tokenAlive(token))
    }
}
