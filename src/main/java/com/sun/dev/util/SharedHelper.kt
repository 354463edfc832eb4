package com.sun.dev.util

import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.sun.dev.common.MyApplication

object SharedHelper {

    /**
     * The lambda must return the editor it changed; commit writes synchronously on the calling
     * thread.
     */
    fun getEdit(edit: (SharedPreferences.Editor) -> SharedPreferences.Editor) {
        edit(PreferenceManager.getDefaultSharedPreferences(MyApplication.context)
            .edit()).commit()
    }

    // Callers use both the property and getShared(); the property's JVM getter is renamed so both exist.
    @get:JvmName("sharedValue")
    val shared: SharedPreferences get() = PreferenceManager.getDefaultSharedPreferences(MyApplication.context)

    fun getShared(): SharedPreferences = shared

    // clear stored user account info
    fun clearUserAccountInfo() {
        // Each getEdit commits on its own, so this does three separate writes, in this order.
        SharedHelper.getEdit { sp ->
            sp.remove("token")
        }
        SharedHelper.getEdit { sp ->
            sp.remove("phone_num")
        }
        SharedHelper.getEdit { sp ->
            sp.putBoolean("is_login", false)
        }
    }

}
