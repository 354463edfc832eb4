/*
 * Checks through Robolectric's ShadowToast that ToastUtils.show leaves the latest text and
 * duration on the last toast, and that ToastUtil.ToastWithImage shows its text.
 */
package com.sun.dev.util

import android.widget.Toast
import com.sun.dev.R
import com.sun.dev.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class ToastUtilsTest {
    @Test
    fun reusesOneToastForTheLatestText() {
        val context = RuntimeEnvironment.getApplication()
        // The assertions read only the latest toast, so they check the second call: "second" and
        // LENGTH_LONG, not this resource text.
        ToastUtils.show(context, R.string.app_name)
        ToastUtils.show(context, "second", Toast.LENGTH_LONG)
        assertEquals("second", ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
    }

    @Test
    fun imageToastShowsItsTextWhereToastsHaveNoView() {
        ToastUtil.ToastWithImage(RuntimeEnvironment.getApplication(), R.mipmap.icon_menu, "saved")
        assertEquals("saved", ShadowToast.getTextOfLatestToast())
    }
}
