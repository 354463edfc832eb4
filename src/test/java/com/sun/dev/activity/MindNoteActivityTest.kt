/*
 * Exercises both pages of MindNoteActivity: the user's own mind maps on page 0 and the map
 * generator on page 1. open follows the real entry path. MindNoteActivity.launcher starts an
 * intent from a plain host activity, and the screen is built from that intent. The controller is
 * kept in screen so tests can later pause, stop and destroy it. Maps are seeded and read back
 * through the NotesTesting helpers makeMap and myMaps, and list rows are read with rows, row and
 * texts. Some tests detach and reattach a page to check that a rebuilt view keeps no old observers
 * and lists each language once. Others destroy the screen mid-load and check that nothing runs on
 * it afterwards.
 */
package com.sun.dev.activity

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.sun.dev.R
import com.sun.dev.bean.MindItem
import com.sun.dev.bean.MindListResponse
import com.sun.dev.fragment.mind.GenerationMindFragment
import com.sun.dev.fragment.mind.MindPreviewActivity
import com.sun.dev.fragment.mind.MyMindFragment1
import com.sun.dev.fragment.mind.NotesTesting.makeMap
import com.sun.dev.fragment.mind.NotesTesting.myMaps
import com.sun.dev.fragment.mind.NotesTesting.row
import com.sun.dev.fragment.mind.NotesTesting.rows
import com.sun.dev.fragment.mind.NotesTesting.saved
import com.sun.dev.fragment.mind.NotesTesting.settle
import com.sun.dev.login.SignIn
import com.sun.dev.fragment.mind.NotesTesting.texts
import com.sun.dev.login.LoginActivity
import com.sun.dev.testing.AppTestRunner
import com.sun.dev.util.net.RetrofitManager
import com.sun.dev.widget.NoScrollViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.time.Duration

/** N5 (my mind maps, MindNoteActivity page 0) and N6 (generate a map, page 1), reached as Exercise entry 7 opens it. */
@RunWith(AppTestRunner::class)
class MindNoteActivityTest {

    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    // Spinners as on a device: the selection is reported from layout, with the row's view (Robolectric otherwise
    // calls the listener at once with no view).
    @Before
    fun deviceSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
    }

    @After
    fun plainSpinners() {
        // Cleared after every test so the device-like spinner selection does not carry over into
        // other test classes run in the same process.
        System.clearProperty("robolectric.useRealSpinnerSelection")
    }

    /**
     * Set by open and kept so a test can drive the screen through pause, stop and destroy. It is
     * lateinit, so reading it before open fails at once.
     */
    private lateinit var screen: ActivityController<MindNoteActivity>

    private fun open(): MindNoteActivity {
        val exercise = Robolectric.buildActivity(Activity::class.java).setup().get() // the entry calls launcher(activity)
        // A throwaway MindNoteActivity instance is used only to call launcher. The intent it
        // starts from the host is what builds the real screen on the next line.
        MindNoteActivity().launcher(exercise)
        // visible() gives the screen a window so its views are laid out, which the layout-reported
        // spinner selection set up in deviceSpinners relies on.
        screen = Robolectric.buildActivity(MindNoteActivity::class.java, shadowOf(exercise).nextStartedActivity).setup().visible()
        return screen.get()
    }

    /** Takes [page]'s view down and builds it again, as a pager does for a page it lets go of. */
    private fun MindNoteActivity.remakeView(page: Fragment) {
        // Each step uses commitNow, so the old view is fully torn down before the attach builds a
        // new one.
        supportFragmentManager.beginTransaction().detach(page).commitNow()
        supportFragmentManager.beginTransaction().attach(page).commitNow()
    }

    /**
     * Reads a page from the pager's adapter by position: 0 is the own-maps page and 1 the
     * generator, matching the casts in mine and generation.
     */
    private fun MindNoteActivity.page(i: Int) =
        (findViewById<NoScrollViewPager>(R.id.ns_mind_content1).adapter as FragmentPagerAdapter).getItem(i)

    private fun MindNoteActivity.mine(): MyMindFragment1 {
        // Selects the first tab before returning the page, because the screen opens on page 1, as
        // the first test asserts through currentItem.
        findViewById<TabLayout>(R.id.tl_mind_navigation1).getTabAt(0)!!.select()
        return page(0) as MyMindFragment1
    }

    private fun MindNoteActivity.generation() = page(1) as GenerationMindFragment

    @Test
    fun myMapsFilterByKindAndWordOpenInPreviewAndDelete() {
        SignIn.phone("13900000901")
        makeMap("unhappiness", kind = 0)            // sent as kind 1 (affixes)
        val teacher = makeMap("teacher", kind = 1)  // sent as kind 2 (vocabulary)
        val activity = open()
        assertEquals("思维笔记", activity.findViewById<TextView>(R.id.tv_bar_title).text.toString())
        assertEquals(1, activity.findViewById<NoScrollViewPager>(R.id.ns_mind_content1).currentItem)
        val page = activity.mine()
        val v = page.requireView()
        val rv = v.findViewById<RecyclerView>(R.id.rv_mind_my)
        // Waits for both seeded maps. The order asserted next, teacher before unhappiness, is the
        // reverse of the order they were made in.
        settle { rows(rv).size == 2 }
        assertEquals(listOf("teacher", "unhappiness"), rows(rv).map { (it as MindItem).mindKey })

        // kind filter: 2 = vocabulary
        v.findViewById<Spinner>(R.id.sp_mindinquire_type).setSelection(2)
        // The spinner reports its selection from layout, so mindKind changes only after the looper
        // runs. The search is clicked only once mindKind has reached 2.
        settle(1000) { page.mindKind == 2 }
        v.findViewById<View>(R.id.tv_mind_search).performClick()
        settle { rows(rv).size == 1 }
        assertEquals("teacher", (rows(rv)[0] as MindItem).mindKey)
        assertTrue(texts(row(rv, 0)).contains("词汇"))

        // keyword filter, all kinds
        v.findViewById<Spinner>(R.id.sp_mindinquire_type).setSelection(0)
        settle(1000) { page.mindKind == 0 }
        v.findViewById<EditText>(R.id.et_mind_search).setText("happi")
        v.findViewById<View>(R.id.tv_mind_search).performClick()
        // The spinner is first set back to 0, so the filter is by word across all kinds, and
        // 'happi' matches only unhappiness.
        settle { rows(rv).size == 1 && (rows(rv)[0] as MindItem).mindKey == "unhappiness" }

        // clearing the box lists all again; a row opens the preview with every loaded map
        v.findViewById<EditText>(R.id.et_mind_search).setText("")
        // No search click here: emptying the box alone brings back both rows.
        settle { rows(rv).size == 2 }
        row(rv, 0).performClick()
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(MindPreviewActivity::class.java.name, preview.component!!.className)
        // The preview gets the tapped position as index and the whole loaded list, 2 maps, as a
        // serializable MindListResponse.
        assertEquals(0, preview.getIntExtra("index", -1))
        assertEquals(2, (preview.getSerializableExtra("data") as MindListResponse).list.size)

        // delete the first row (teacher)
        row(rv, 0).findViewById<View>(R.id.tv_delete).performClick()
        settle { rows(rv).size == 1 }
        assertEquals("unhappiness", (rows(rv)[0] as MindItem).mindKey)
        // Also checked on the server through myMaps, not only in the adapter.
        assertFalse(myMaps().list.any { it.id == teacher.id })
    }

    @Test
    fun deletingAMapAlreadyGoneIsReportedAndKeepsTheRow() {
        SignIn.phone("13900000902")
        val map = makeMap("careless", kind = 0)
        val activity = open()
        val rv = activity.mine().requireView().findViewById<RecyclerView>(R.id.rv_mind_my)
        settle { rows(rv).size == 1 }
        // The map is deleted straight through RetrofitManager while its row is still shown, so the
        // tap below asks to delete a map the server no longer has. The row must stay and the
        // server's error text must appear as a toast.
        RetrofitManager.deleteItem(map.id).blockingFirst()
        row(rv, 0).findViewById<View>(R.id.tv_delete).performClick()
        settle { ShadowToast.getTextOfLatestToast() == "思维导图不存在" }
        assertEquals("思维导图不存在", ShadowToast.getTextOfLatestToast())
        assertEquals(1, rows(rv).size)
    }

    @Test
    fun generateShowsTheMapCopiesItsLinkAndDownloadsTheXmind() {
        SignIn.phone("13900000903")
        // Granted up front because the download below writes an .xmind file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val gen = open().generation()
        val v = gen.requireView()
        settle { gen.contentLanguages.isNotEmpty() }
        v.findViewById<EditText>(R.id.et_mindgeneration_search).setText("unhappiness")
        Thread.sleep(1100) // the create button lets one click a second through
        v.findViewById<View>(R.id.tv_mindgeneration_search).performClick()
        val web = v.findViewById<WebView>(R.id.wb_mindgeneration)
        settle { shadowOf(web).lastLoadedUrl != null }
        val made = myMaps().list.single()
        // The web view must load the picture URL of the one map just made, and copy must put that
        // same URL on the clipboard.
        assertEquals(made.mindPicUrl, shadowOf(web).lastLoadedUrl)
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.ll_mindgeneration_sc).visibility)

        v.findViewById<View>(R.id.tv_mindgeneration_copy).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(made.mindPicUrl, clip.getItemAt(0).text.toString())

        // The download is expected under the name unhap.xmind for the keyword unhappiness. Any old
        // file is deleted first, so a non-zero length shows that this download wrote it.
        val file = saved("unhap.xmind")
        file.delete()
        v.findViewById<View>(R.id.tv_mindgeneration_down).performClick()
        settle { file.length() > 0 }
        assertTrue(file.length() > 0)
    }

    @Test
    fun copyAndDownloadBeforeAnyMapDoNothing() {
        SignIn.phone("13900000904")
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val gen = open().generation()
        val v = gen.requireView()
        settle { gen.contentLanguages.isNotEmpty() }
        v.findViewById<View>(R.id.tv_mindgeneration_copy).performClick()
        v.findViewById<View>(R.id.tv_mindgeneration_down).performClick()
        // There is no condition to wait for when nothing should happen, so the test lets a second
        // pass. It then checks for an empty clipboard, a hidden result area and no map made.
        settle(1000)
        assertNull((app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip)
        assertEquals(View.GONE, v.findViewById<View>(R.id.ll_mindgeneration_sc).visibility)
        assertTrue(myMaps().list.isEmpty())
    }

    @Test
    fun anEmptyKeywordIsAskedFor() {
        SignIn.phone("13900000905")
        val gen = open().generation()
        settle { gen.contentLanguages.isNotEmpty() }
        // The same wait as in the other generate tests keeps the create button's click limit from
        // swallowing the click, so the toast comes from the empty keyword.
        Thread.sleep(1100)
        gen.requireView().findViewById<View>(R.id.tv_mindgeneration_search).performClick()
        // Read straight after the click with no settle, and myMaps confirms that no map was
        // created.
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast())
        assertTrue(myMaps().list.isEmpty())
    }

    @Test
    fun code301ShowsTheUsageLimitPopup() {
        SignIn.phone("13900000906")
        repeat(50) { makeMap("word$it") } // the trial's daily allowance
        val gen = open().generation()
        val v = gen.requireView()
        settle { gen.contentLanguages.isNotEmpty() }
        v.findViewById<EditText>(R.id.et_mindgeneration_search).setText("photosynthesis")
        Thread.sleep(1100)
        v.findViewById<View>(R.id.tv_mindgeneration_search).performClick()
        // With fifty maps already made, this create must bring up the limit popup with its
        // message, and the web view must load nothing.
        settle { shadowOf(app).latestPopupWindow?.isShowing == true }
        val popup = shadowOf(app).latestPopupWindow!!
        assertTrue(popup.contentView.findViewById<TextView>(R.id.tv_frequency_msg).text.contains("已用完"))
        assertNull(shadowOf(v.findViewById<WebView>(R.id.wb_mindgeneration)).lastLoadedUrl)
    }

    @Test
    fun myMapsPageMadeAgainListsEachLanguageOnceShowsTheChoiceAndDeletesOneRow() {
        SignIn.phone("13900000907")
        makeMap("teacher"); makeMap("careless"); makeMap("unhappiness")
        val activity = open()
        val page = activity.mine()
        settle { rows(page.requireView().findViewById(R.id.rv_mind_my)).size == 3 }
        // Rebuilds the page's view after the first load, so the checks below run on a second view
        // of the same fragment.
        activity.remakeView(page)
        val v = page.requireView()
        val rv = v.findViewById<RecyclerView>(R.id.rv_mind_my)
        settle { rows(rv).size == 3 }
        settle(1000)
        // Every languageName appears once: the rebuilt view must not add the language list again
        // on top of the one loaded first.
        assertEquals(page.contentLanguages.size, page.contentLanguages.map { it.languageName }.distinct().size)
        val area = v.findViewById<Spinner>(R.id.sp_mind_area)
        // The spinner's shown row, tv_age in the selected view, must match the language at the
        // selected position. This needs the device-style spinner selection set in deviceSpinners.
        assertEquals(page.contentLanguages[area.selectedItemPosition].languageName,
            area.selectedView.findViewById<TextView>(R.id.tv_age).text.toString())

        row(rv, 0).findViewById<View>(R.id.tv_delete).performClick()
        // Waits for fewer than 3 rows, then a further 500 ms so a second removal would also show.
        // Exactly 2 rows therefore proves that one tap removed one row.
        settle { rows(rv).size < 3 }
        settle(500)
        assertEquals(2, rows(rv).size)
    }

    @Test
    fun generationPageMadeAgainKeepsNoOldObserversAndListsEachLanguageOnce() {
        SignIn.phone("13900000908")
        val activity = open()
        val gen = activity.generation()
        settle { gen.contentLanguages.isNotEmpty() }
        activity.supportFragmentManager.beginTransaction().detach(gen).commitNow()
        val vm = gen.viewModel
        // Checked while the page is detached: none of e301, urlbean, languageData or downloadURL
        // may still hold an observer from the destroyed view.
        assertFalse(vm.e301.hasObservers() || vm.urlbean.hasObservers() || vm.languageData.hasObservers() || vm.downloadURL.hasObservers())
        activity.supportFragmentManager.beginTransaction().attach(gen).commitNow()
        // Two seconds for the reattached view to load the languages again before checking that
        // each name occurs once.
        settle(2000)
        assertEquals(gen.contentLanguages.size, gen.contentLanguages.map { it.languageName }.distinct().size)
    }

    @Test
    fun leavingWhileTheMapPageLoadsLeavesNothingToRunOnItsView() {
        SignIn.phone("13900000909")
        val gen = open().generation()
        val web = gen.requireView().findViewById<WebView>(R.id.wb_mindgeneration)
        // Feeds the page's WebChromeClient an 80 percent progress, as a device would mid-load. The
        // looper is then run far enough for the timer to reach its last delayed step.
        shadowOf(web).webChromeClient.onProgressChanged(web, 80)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900)) // the timer ran out; its last step waits 500 ms
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)) // no step is left to run on the view
        // The test fails if any step scheduled earlier throws on the dead view. The null view
        // confirms the fragment's view is gone.
        assertNull(gen.view)
    }

    @Test
    fun leavingWhileMyMapsReloadOpensNoLogin() {
        SignIn.phone("13900000931")
        makeMap("teacher")
        val activity = open()
        val v = activity.mine().requireView()
        settle { rows(v.findViewById(R.id.rv_mind_my)).size == 1 }
        v.findViewById<View>(R.id.tv_mind_search).performClick()
        // One idle step starts the reload, and the screen is destroyed while that reload is still
        // running.
        shadowOf(Looper.getMainLooper()).idle() // the refresh starts
        screen.pause().stop().destroy()
        settle(2000)
        // generateSequence stops at the first null, so this drains every activity the screen
        // started; none of them may be LoginActivity.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
        assertFalse(started.any { it.component?.className == LoginActivity::class.java.name })
    }

    @Test
    fun aMadeMapCanBeSerializedForAnIntent() {
        SignIn.phone("13900000910")
        // Passes if writeObject throws nothing, which needs the made map and every object it holds
        // to be Serializable, as an intent extra does.
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(makeMap("teacher"))
    }
}
