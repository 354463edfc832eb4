/*
 * Tests MindPreviewActivity by building it with hand-made intents. The intent holds either the
 * single-map extras a Home-tab map carries, with index -1, or a MindListResponse as data with a
 * starting index. Maps are made on the server first, so the expected image URL and title come from
 * myMaps(). Each test waits until the WebView has loaded a URL before clicking, and file checks
 * read the path NotesTesting.saved builds.
 */
package com.sun.dev.fragment.mind

import android.Manifest
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.sun.dev.R
import com.sun.dev.fragment.mind.NotesTesting.makeMap
import com.sun.dev.fragment.mind.NotesTesting.myMaps
import com.sun.dev.fragment.mind.NotesTesting.saved
import com.sun.dev.fragment.mind.NotesTesting.settle
import com.sun.dev.login.SignIn
import com.sun.dev.testing.AppTestRunner
import com.sun.dev.util.net.RetrofitManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** N7: preview mind maps, one from the Home tab (index -1) or a list from My maps; page through and download. */
@RunWith(AppTestRunner::class)
class MindPreviewActivityTest {

    /**
     * A getter, so each use asks Robolectric for the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun open(intent: Intent) = Robolectric.buildActivity(MindPreviewActivity::class.java, intent).setup().visible().get()

    /** The extras Home2Fragment's mind-map button passes. */
    private fun fromHome(text: String): Intent {
        // Creates the map on the server first, so the id and URLs are real ones that the download
        // can use.
        val m = RetrofitManager.getMindMap(text).blockingFirst().data!!
        return Intent(app, MindPreviewActivity::class.java).putExtra("xmindUrl", m.xmindUrl).putExtra("id", m.id)
            .putExtra("viewUrl", m.viewUrl).putExtra("index", -1).putExtra("name", text)
    }

    private fun MindPreviewActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aMapFromHomeIsShownAndDownloaded() {
        SignIn.phone("13900000911")
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val text = "Plants make food from light. They need water and air."
        val activity = open(fromHome(text))
        val web = activity.findViewById<WebView>(R.id.wb_mindpreview)
        settle { shadowOf(web).lastLoadedUrl != null }
        // This user has only the map just made, so single() both finds it and checks that no other
        // exists.
        assertEquals(myMaps().list.single().mindPicUrl, shadowOf(web).lastLoadedUrl)
        assertEquals(text, activity.text(R.id.tv_mindpreview_title))
        // Index -1 still shows position 1.
        assertEquals("1", activity.text(R.id.tv_mindpreview_number))

        val file = saved("Plant.xmind")
        // Removed first, so a file left from an earlier run cannot satisfy the check.
        file.delete()
        activity.findViewById<View>(R.id.tv_mindpreview_down).performClick()
        settle { file.length() > 0 }
        assertTrue(file.length() > 0)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_mindpreview_downuri).visibility)
        assertEquals("the file has been saved to Android/data/com.sun.dev/files/Plant.xmind", activity.text(R.id.tv_mindpreview_downuri))
    }

    @Test
    fun pagesThroughTheListWithinItsEnds() {
        SignIn.phone("13900000912")
        listOf("alpha", "beta", "gamma").forEach { makeMap(it) }
        val list = myMaps()
        // Index 1 of three maps; the counter shows index + 1, here 2.
        val activity = open(Intent(app, MindPreviewActivity::class.java).putExtra("data", list).putExtra("index", 1).putExtra("name", ""))
        val web = activity.findViewById<WebView>(R.id.wb_mindpreview)
        settle { shadowOf(web).lastLoadedUrl != null }
        assertEquals(list.list[1].mindPicUrl, shadowOf(web).lastLoadedUrl)
        assertEquals("2", activity.text(R.id.tv_mindpreview_number))

        val next = activity.findViewById<View>(R.id.tv_mindpreview_next)
        val prev = activity.findViewById<View>(R.id.tv_mindpreview_revious)
        next.performClick()
        // From index 1, the first next reaches index 2, the last map, and the second is ignored,
        // so the counter reads 3.
        next.performClick()
        assertEquals("3", activity.text(R.id.tv_mindpreview_number))
        assertEquals(list.list[2].mindKey, activity.text(R.id.tv_mindpreview_title))
        assertEquals(list.list[2].mindPicUrl, shadowOf(web).lastLoadedUrl)
        // Three previous clicks from index 2 go to 1, to 0, then stop at 0, so the counter reads
        // 1.
        repeat(3) { prev.performClick() }
        assertEquals("1", activity.text(R.id.tv_mindpreview_number))
        assertEquals(list.list[0].mindKey, activity.text(R.id.tv_mindpreview_title))

        activity.findViewById<View>(R.id.tv_mindpreview_fh).performClick()
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun downloadingAMapThatIsGoneIsReported() {
        SignIn.phone("13900000913")
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = fromHome("Rivers flow to the sea.")
        val activity = open(intent)
        settle { shadowOf(activity.findViewById<WebView>(R.id.wb_mindpreview)).lastLoadedUrl != null }
        // Deletes the map after the page loaded, so only the download finds it gone.
        RetrofitManager.deleteItem(intent.getStringExtra("id")!!).blockingFirst()
        activity.findViewById<View>(R.id.tv_mindpreview_down).performClick()
        settle { ShadowToast.getTextOfLatestToast() == "思维导图不存在" }
        assertEquals("思维导图不存在", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_mindpreview_downuri).visibility)
        // Neither the saved-path line nor a file may appear.
        assertFalse(saved("River.xmind").exists())
    }
}
