/*
 * Drives PermissionsDialogUtil in Robolectric activities, checking a status after a single
 * permission grant and that a second tips dialog replaces the first.
 */
package com.sun.dev.util

import android.Manifest
import android.app.Activity
import com.sun.dev.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class PermissionsDialogUtilTest {
    /**
     * A getter: each read builds and sets up a new Activity, so the dialog test reads it once to
     * give both calls the same host.
     */
    private val activity get() = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun storageStatusFollowsStorageNotTheMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertEquals(1, PermissionsDialogUtil.getPermissionStatus(activity, 5))
    }

    @Test
    fun aSecondTipsDialogClosesTheFirst() {
        val host = activity
        PermissionsDialogUtil.isShowPermissionDialogTips(host, 4, null)
        // Holding the first dialog lets the asserts show that the second call dismissed it and
        // made a new one, since one object could not be both closed and showing.
        val first = PermissionsDialogUtil.dialog
        PermissionsDialogUtil.isShowPermissionDialogTips(host, 4, null)
        assertFalse(first.isShowing)
        assertTrue(PermissionsDialogUtil.dialog.isShowing)
    }
}
