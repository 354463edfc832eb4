package com.sun.dev.fragment.home

import android.app.Activity
import com.sun.dev.fragment.home2.Home2Repository
import com.sun.dev.login.SignIn
import com.sun.dev.testing.AppTestRunner
import com.sun.dev.testing.StubServer
import com.sun.dev.util.SharedHelper
import com.sun.dev.util.net.RetrofitManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class HomeViewModelTest {

    /** The session list comes from the server; a deleted session leaves it. */
    @Test
    fun listsAndDeletesSessions() {
        SignIn.phone("13900000011")
        val id = RetrofitManager.createNewSession("晨读", "English", "英语", "", 1).blockingFirst().data.id.toInt()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val vm = HomeViewModel(activity, Home2Repository())

        vm.getDialogueListData()
        SignIn.settle(15_000) { vm.sessionListData.value != null }
        assertEquals(listOf(id), vm.sessionListData.value!!.map { it.id })

        vm.deleteSession(id)
        SignIn.settle(15_000) { vm.deleteSessionStatus.value == true }
        vm.sessionListData.value = null
        vm.getDialogueListData()
        SignIn.settle(15_000) { vm.sessionListData.value != null }
        assertTrue(vm.sessionListData.value!!.isEmpty())
    }

    /** A refused list (signed out) clears the stored account and opens the sign-in screen. */
    @Test
    fun refusedListSignsOut() {
        StubServer.awaitUp()
        SharedHelper.getEdit { it.putString("token", "stale").putString("phone_num", "13900000012").putBoolean("is_login", true) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val vm = HomeViewModel(activity, Home2Repository())

        vm.getDialogueListData()
        SignIn.settle(15_000) { vm.sessionListErrorData.value != null }

        assertNull(SharedHelper.shared.getString("phone_num", null))
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component!!.className }.toList()
        assertTrue(started.toString(), "com.sun.dev.login.LoginActivity" in started)
    }
}
