package com.sun.dev.home

import com.sun.dev.testing.StubServer
import com.sun.dev.util.SharedHelper
import com.sun.dev.util.net.RetrofitManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.UUID

/** Tests' sign-in (here, not in com.sun.dev.testing: the runner loads that package outside the sandbox, so it would see
 * another copy of the app classes): through the app's RetrofitManager (SMS code from the backend's outbox), saved as the app saves it. */
object SignIn {
    fun phone(phone: String) {
        RuntimeEnvironment.getApplication() // the app (MyApplication) is created on first use
        StubServer.awaitUp()
        val uuid = UUID.randomUUID().toString()
        RetrofitManager.getPhoneCode(phone, uuid).blockingFirst()
        val data = RetrofitManager.beginLogin(phone, StubServer.smsCode(phone), uuid, 1).blockingFirst().data!!
        SharedHelper.getEdit {
            it.putBoolean("is_login", true).putString("token", data.access_app_token).putString("phone_num", data.phone)
        }
    }

    /** Runs the main looper until [done] holds: the app's network answers come back through it. */
    fun waitUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(50)
        }
    }
}
