/*
 * Covers OneKeyLoginActivity as the launcher. launch() builds it and lets the looper run briefly
 * so the one-key SDK's answers arrive. When one-key login fails, the activity starts LoginActivity
 * for result with request code 1002. The tests then feed back result 1 or 0 to check that it opens
 * MainActivity or simply finishes. getResultWithToken is called directly to take the carrier-token
 * path. That path either signs in through the backend or falls back to LoginActivity when the
 * token is refused.
 */
package com.sun.dev.onekeylogin

import com.sun.dev.activity.MainActivity
import com.sun.dev.login.LoginActivity
import com.sun.dev.testing.AppTestRunner
import com.sun.dev.login.SignIn
import com.sun.dev.testing.StubServer
import com.sun.dev.util.SharedHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** S1 (launcher → LoginActivity → MainActivity) and S3's one-key success branch. */
@RunWith(AppTestRunner::class)
class OneKeyLoginActivityTest {

    @Before
    fun up() = StubServer.awaitUp()

    /**
     * The 500 ms settle lets the SDK callbacks run on the main looper before the test inspects the
     * started activities.
     */
    private fun launch() = Robolectric.buildActivity(OneKeyLoginActivity::class.java).setup().get().also { SignIn.settle(500) }

    @Test
    fun noOneKeyLoginFallsBackToLoginActivityThenMain() {
        val activity = launch()
        assertEquals("一键登录失败", ShadowToast.getTextOfLatestToast())
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        // The launcher waits for LoginActivity's result under request code 1002.
        assertEquals(1002, login.requestCode)
        // Only one fallback although the SDK stand-in answered twice (checkEnv + getLoginToken).
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)

        // Result code 1 is what LoginActivity sets after a successful login.
        shadowOf(activity).receiveResult(login.intent, 1, null)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loginCancelledClosesTheLauncher() {
        val activity = launch()
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(login.intent, shadowOf(activity).nextStartedActivity) // Robolectric logs that start in both lists
        shadowOf(activity).receiveResult(login.intent, 0, null)
        assertTrue(activity.isFinishing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun carrierTokenSignsInAndOpensMain() {
        val activity = launch()
        // Consumes the fallback start, so the later reads see only what the token path starts.
        shadowOf(activity).nextStartedActivityForResult
        activity.getResultWithToken("carrier-token-0401")
        SignIn.settle { activity.isFinishing }
        assertTrue(SharedHelper.shared.getBoolean("is_login", false))
        assertTrue(SharedHelper.shared.getString("token", "")!!.isNotEmpty())
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun refusedCarrierTokenFallsBackToLoginActivity() {
        val activity = launch()
        shadowOf(activity).nextStartedActivityForResult
        ShadowToast.reset()
        // An empty token must produce the failure toast and a new LoginActivity start. The toast
        // was reset so the toast left from launch does not satisfy the wait.
        activity.getResultWithToken("")
        SignIn.waitUntil { ShadowToast.getTextOfLatestToast() == "一键登录失败" }
        val login = shadowOf(activity).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        assertEquals(1002, login.requestCode)
    }
}
