/*
 * Checks the session list and scene picker of ColloquialFragment against the server, and that a
 * recreated host shows its loading dialog on the new activity. Sessions are created through
 * RetrofitManager before the tab opens. The popups opened from the title and scene labels are then
 * driven through their RecyclerViews, and server state is read back through RetrofitManager to
 * confirm each change. popupContent reads whichever popup the application saw last, so it must
 * come right after the tap that opens that popup.
 */
package com.sun.dev.fragment.colloquial

import com.sun.dev.login.SignIn
import android.Manifest
import android.content.ContextWrapper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.sun.dev.R
import com.sun.dev.fragment.colloquial.SpeakingTabHost.openTab
import com.sun.dev.fragment.colloquial.SpeakingTabHost.row
import com.sun.dev.testing.AppTestRunner
import com.sun.dev.util.SharedHelper
import com.sun.dev.util.net.RetrofitManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** C1: the session list, deleting a session, and the scenes. */
@RunWith(AppTestRunner::class)
class ColloquialSessionsTest {

    private fun popupContent() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView

    @Test
    fun listsSessionsDeletesOneAndOpensAScene() {
        SignIn.phone("13800006101")
        RetrofitManager.createNewSession("Old chat", "English", "英语", "", 2).blockingFirst()
        RetrofitManager.createNewSession("Daily talk", "English", "英语", "", 2).blockingFirst()

        val tab = openTab()
        // The newest session opens.
        SignIn.waitUntil { tab.bindView.tvTargetLanguage.text.startsWith("Daily talk") }

        tab.bindView.tvTargetLanguage.performClick()
        val sessions = popupContent().findViewById<RecyclerView>(R.id.rv_session_list)
        // The list fills from the server, so the count is awaited before a row is tapped.
        SignIn.waitUntil { sessions.adapter!!.itemCount == 2 }
        // The name left afterwards shows that row 0 held Daily talk, the session that was open.
        row(sessions, 0).findViewById<TextView>(R.id.tv_delete).performClick()
        SignIn.waitUntil { sessions.adapter!!.itemCount == 1 }
        assertEquals(listOf("Old chat"), RetrofitManager.getSessionList().blockingFirst().data!!.map { it.sessionName })
        // The deleted session was the open one: the remaining one opens.
        SignIn.waitUntil { tab.bindView.tvTargetLanguage.text.startsWith("Old chat") }

        tab.bindView.tvScenario.performClick()
        val scenes = popupContent().findViewById<RecyclerView>(R.id.rv_scene_list)
        SignIn.waitUntil { scenes.adapter!!.itemCount > 0 }
        val sceneName = row(scenes, 0).findViewById<TextView>(R.id.tv_name).text.toString()
        row(scenes, 0).performClick()
        // No session of that scene yet: one is made for it and opened.
        SignIn.waitUntil { tab.bindView.tvScenario.text == sceneName }
        // Picking the first scene stores its id under user_scene, and here that id is "1".
        assertEquals("1", SharedHelper.getShared().getString("user_scene", ""))
        // Exactly one session must now exist for that scene.
        assertTrue(RetrofitManager.getSessionListByScene("1").blockingFirst().data.size == 1)
    }

    @Test
    fun aRecreatedScreenShowsTheListLoadingOnItself() {
        SignIn.phone("13800006102")
        RetrofitManager.createNewSession("Kept", "English", "英语", "", 2).blockingFirst()
        // Recording permission is granted before the fragment is added, so no permission prompt is
        // involved.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().visible()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, ColloquialFragment()).commitNow()
        // single() both finds the fragment and fails if there is any other.
        val tab = host.get().supportFragmentManager.fragments.single() as ColloquialFragment
        SignIn.waitUntil { tab.bindView.tvTargetLanguage.text.startsWith("Kept") }

        // recreate destroys and rebuilds the activity, and the loading dialog shown while the list
        // reloads must be tied to the new activity.
        host.recreate()
        val loading = ShadowDialog.getLatestDialog()
        // Follows the dialog's context through its ContextWrapper base contexts, looking for the
        // recreated activity. A dialog on the old, destroyed activity fails this check.
        assertTrue(generateSequence(loading.context) { (it as? ContextWrapper)?.baseContext }.any { it === host.get() })
    }
}
