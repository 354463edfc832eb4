/*
 * Drives LoginActivity against StubServer. requestCode types an account, asks for a code, waits
 * for the countdown to disable the button, and then reads the code that StubServer recorded.
 * submit sets the agreement, enters a code and presses login. A successful login is checked
 * through result code 1 and the is_login, phone_num and token entries in SharedHelper. A refusal
 * must keep the activity open. One test captures OkHttp's logger and stdout during a login and
 * checks that the phone number appears in neither.
 */
package com.sun.dev.login

import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.sun.dev.R
import com.sun.dev.testing.AppTestRunner
import com.sun.dev.testing.StubServer
import com.sun.dev.util.SharedHelper
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/** S2/S3: SMS and e-mail code login through LoginActivity on the stand-in backend. */
@RunWith(AppTestRunner::class)
class LoginActivityTest {

    /**
     * Each test waits until StubServer accepts requests before any screen sends one.
     */
    @Before
    fun up() = StubServer.awaitUp()

    private fun open() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun LoginActivity.requestCode(account: String): String {
        findViewById<EditText>(R.id.et_account).setText(account)
        findViewById<TextView>(R.id.tv_get_code).performClick()
        // The countdown starts once the server has answered, i.e. after it wrote the code to its outbox.
        SignIn.settle { !findViewById<TextView>(R.id.tv_get_code).isEnabled }
        // The same lookup serves e-mail accounts, keyed by whatever account was typed.
        return StubServer.smsCode(account)
    }

    private fun LoginActivity.submit(code: String, agree: Boolean = true) {
        // Set before login is pressed. When unchecked, login is refused, as the last test shows.
        findViewById<RadioButton>(R.id.rb_agreement).isChecked = agree
        findViewById<EditText>(R.id.et_code).setText(code)
        findViewById<Button>(R.id.btn_login).performClick()
    }

    @Test
    fun smsLoginSavesTheAccountAndReturns1() {
        val activity = open()
        val code = activity.requestCode("13800000101")
        activity.submit(code)
        // A login counts as accepted only once the activity finishes.
        SignIn.waitUntil { activity.isFinishing }
        assertEquals(1, shadowOf(activity).resultCode)
        assertTrue(SharedHelper.shared.getBoolean("is_login", false))
        assertEquals("13800000101", SharedHelper.shared.getString("phone_num", ""))
        assertTrue(SharedHelper.shared.getString("token", "")!!.isNotEmpty())
    }

    @Test
    fun emailLoginSavesTheAccount() {
        val activity = open()
        activity.findViewById<TextView>(R.id.tv_switch_mode).performClick()
        val code = activity.requestCode("learner101@mail.example")
        activity.submit(code)
        // settle does not fail on a timeout, so a login that never finished is caught by the
        // result-code assertion instead.
        SignIn.settle { activity.isFinishing }
        assertEquals(1, shadowOf(activity).resultCode)
        assertEquals("learner101@mail.example", SharedHelper.shared.getString("phone_num", ""))
    }

    /** The test host, like a release build, is not debuggable: no request or response body reaches the log or stdout. */
    @Test
    fun loginBodiesAreNotLogged() {
        val logged = StringBuffer()
        // Collects every message logged under OkHttpClient's logger name through
        // java.util.logging.
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged.append(record.message).append('\n') }
            override fun flush() {}
            override fun close() {}
        }
        val log = Logger.getLogger(OkHttpClient::class.java.name).apply { addHandler(handler) }
        val out = System.out
        val printed = ByteArrayOutputStream()
        // Console output is captured as well, so a logger that prints instead of logging would
        // also be caught.
        System.setOut(PrintStream(printed, true))
        try {
            val activity = open()
            activity.submit(activity.requestCode("13800000104"))
            SignIn.waitUntil { activity.isFinishing }
        } finally {
            log.removeHandler(handler)
            System.setOut(out)
        }
        // The printed bytes are appended to the log text, so a single search covers both outputs.
        assertFalse(logged.append(printed).contains("13800000104"))
    }

    @Test
    fun wrongCodeIsRefused() {
        val activity = open()
        val code = activity.requestCode("13800000102")
        // Chooses a six-digit code that differs from the real one whatever the real code is.
        activity.submit(if (code == "000000") "111111" else "000000")
        SignIn.waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(activity.isFinishing)
        // A refused code must not mark the user as logged in.
        assertFalse(SharedHelper.shared.getBoolean("is_login", false))
    }

    @Test
    fun loginNeedsTheAgreementAndAValidPhone() {
        val activity = open()
        // A five-digit number is rejected locally, with a toast and without a request.
        activity.findViewById<EditText>(R.id.et_account).setText("12345")
        activity.findViewById<TextView>(R.id.tv_get_code).performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        val code = activity.requestCode("13800000103")
        activity.submit(code, agree = false)
        // Waits a fixed second, because a refusal leaves no state to poll for. The toast must be
        // the app's custom_toast string.
        SignIn.settle(1_000)
        assertEquals(activity.getString(R.string.custom_toast), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
