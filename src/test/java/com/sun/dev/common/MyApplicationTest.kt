/*
 * Tests the application-wide reactions to two server result codes. For 400, it sends a real OkHttp
 * request through WBInterceptor on a worker thread, as the app does, and then runs the main
 * looper. It checks that the stored sign-in is cleared and the sign-in activity is started as a
 * new, cleared task, while the caller still gets the response body. For 301, it posts a
 * ResultErrorEvent on EventBus together with an activity. It checks that the limit popup appears
 * with the message and closes from its off button.
 */
package com.sun.dev.common

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import com.sun.dev.R
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.testing.AppTestRunner
import com.sun.dev.testing.StubServer
import com.sun.dev.util.SharedHelper
import com.sun.dev.util.WBInterceptor

import okhttp3.OkHttpClient
import okhttp3.Request

import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(AppTestRunner::class)
class MyApplicationTest {

    /** Code 400 from the server (an expired token) signs the user out and opens the launcher's sign-in. */
    @Test
    fun expiredTokenSignsOutAndOpensTheLauncher() {
        StubServer.awaitUp()
        SharedHelper.getEdit {
            it.putString("token", "expired-token").putString("phone_num", "13800000400").putBoolean("is_login", true)
        }
        // The request goes out as RetrofitManager sends it, through WBInterceptor, on a worker thread.
        val client = OkHttpClient.Builder().addInterceptor(WBInterceptor()).build()
        val request = Request.Builder().url("https://www.api-host.example/api/vip/data")
            .header("Authorizations", "Bearer expired-token").build()
        var body: String? = null
        // Runs on a separate thread and is joined, so the interceptor works off the main thread as
        // it does in the app.
        val call = Thread { body = client.newCall(request).execute().use { it.body!!.string() } }
        call.start()
        call.join()
        // Runs whatever was posted to the main looper during the call before the stored values and
        // the started activity are checked.
        ShadowLooper.idleMainLooper()
        assertTrue(body!!.contains("登录已失效")) // the caller still reads the server's answer

        assertNull(SharedHelper.shared.getString("token", null))
        assertNull(SharedHelper.shared.getString("phone_num", null))
        assertFalse(SharedHelper.shared.getBoolean("is_login", true))
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.sun.dev.onekeylogin.OneKeyLoginActivity", started.component!!.className)
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Masking with the two flags checks that both are set while still allowing other flags on
        // the intent.
        assertEquals(flags, started.flags and flags)
    }

    /** Code 301 (usage limit) shows the limit popup, with the server's message, on the screen that asked. */
    @Test
    fun usageLimitShowsThePopupOnThatScreen() {
        // visible() gives the activity a window for the popup to be shown over.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()

        EventBus.getDefault().post(ResultErrorEvent("今日次数已用完", activity))
        // Idling the main looper lets any main-thread handling of the event finish before the
        // popup is read.
        ShadowLooper.idleMainLooper()

        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        assertEquals("今日次数已用完", popup.contentView.findViewById<TextView>(R.id.tv_frequency_msg).text.toString())
        // The off button must dismiss the popup.
        popup.contentView.findViewById<TextView>(R.id.tv_off).performClick()
        assertFalse(popup.isShowing)
    }
}
