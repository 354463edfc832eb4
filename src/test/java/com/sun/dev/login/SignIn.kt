package com.sun.dev.login

import com.sun.dev.testing.StubServer
import com.sun.dev.util.SharedHelper
import com.sun.dev.util.net.RetrofitManager
import org.robolectric.shadows.ShadowLooper
import java.util.UUID

/**
 * Tests' sign-in: a real SMS-code login on the stand-in backend, saved as LoginActivity saves it. It lives here, not in
 * com.sun.dev.testing, because AppTestRunner leaves that package to the system class loader and this helper drives app classes.
 */
object SignIn {

    /** Signs [phone] in (a new user on first use) and stores token, phone_num and is_login; returns the token. */
    @JvmStatic
    fun phone(phone: String): String {
        StubServer.awaitUp()
        val uuid = UUID.randomUUID().toString()
        RetrofitManager.getPhoneCode(phone, uuid).blockingFirst()
        val data = LoginRepository().beginLogin(phone, StubServer.smsCode(phone), uuid, 1).blockingFirst().data!!
        SharedHelper.getEdit {
            it.putBoolean("is_login", true).putString("token", data.access_app_token).putString("phone_num", data.phone)
        }
        return data.access_app_token
    }

    /** Runs the main looper until [done] holds (network answers arrive on background threads), at most [maxMs]. */
    @JvmStatic
    fun settle(maxMs: Long = 10_000, done: () -> Boolean = { false }) {
        for (i in 0 until maxMs / 100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(100)
        }
        ShadowLooper.idleMainLooper()
    }

    /** As [settle], but fails when [done] does not hold within [timeoutMs]. */
    @JvmStatic
    fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
        settle(timeoutMs, done)
        check(done()) { "timed out waiting" }
    }
}
