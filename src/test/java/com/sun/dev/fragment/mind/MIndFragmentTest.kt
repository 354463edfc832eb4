/*
 * Exercises the Notes tab inside a real MainActivity. Notes are saved straight through
 * RetrofitManager, the tab is opened by its bottom radio button, and each check reads a page's
 * RecyclerView through NotesTesting. Pages are MyMindFragment children of MIndFragment keyed by
 * noteType and exist only once the pager shows them, so list waits for the page's view first.
 * After saving with the tab open, the test posts a SaveEvent to make the pages reload. settle
 * returns without failing on timeout, so the assertions after it carry each check.
 */
package com.sun.dev.fragment.mind

import android.app.Dialog
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.sun.dev.R
import com.sun.dev.activity.MainActivity
import com.sun.dev.bean.NoteslistBeanList
import com.sun.dev.event.SaveEvent
import com.sun.dev.fragment.mind.NotesTesting.row
import com.sun.dev.fragment.mind.NotesTesting.rows
import com.sun.dev.fragment.mind.NotesTesting.settle
import com.sun.dev.login.LoginActivity
import com.sun.dev.login.SignIn
import com.sun.dev.testing.AppTestRunner
import com.sun.dev.util.ExpandTextView
import com.sun.dev.util.net.RetrofitManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** N1–N4: the Notes tab (MIndFragment, five MyMindFragment pages), search, delete and note details. */
@RunWith(AppTestRunner::class)
class MIndFragmentTest {

    /**
     * Blocks until the server has stored the note, so a list loaded afterwards includes it; the
     * default output is markdown, giving the details test a heading and bold text to render.
     */
    private fun save(type: Int, input: String, output: String = "## $input\n\nThe **answer** for $input.") {
        RetrofitManager.save(JSONObject().put("inputText", input).put("outputText", output).put("noteType", type).put("sessionId", "0").toString())
            .blockingFirst()
    }

    /**
     * Set by notesTab; pages, list and the lifecycle tests need it called first.
     */
    private lateinit var screen: ActivityController<MainActivity>
    private lateinit var main: MainActivity
    private lateinit var notes: MIndFragment

    /** Opens MainActivity's Notes tab. */
    private fun notesTab(): MIndFragment {
        screen = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        main = screen.get()
        main.findViewById<RadioButton>(R.id.ab_main_mind).performClick()
        // No condition is passed, so settle runs the full 500 ms.
        settle(500)
        // single() fails unless the tab added exactly one MIndFragment.
        notes = main.supportFragmentManager.fragments.filterIsInstance<MIndFragment>().single()
        return notes
    }

    /** The Notes tab's pages (its pager's fragments). */
    private fun pages() = notes.childFragmentManager.fragments.filterIsInstance<MyMindFragment>()

    /** The list of the page for [noteType] (pages are made as the pager shows them). */
    private fun list(noteType: Int): RecyclerView {
        // Waits for the page's view, since a page not yet shown has none and requireView would
        // throw.
        settle { pages().any { it.noteType == noteType && it.view != null } }
        return pages().single { it.noteType == noteType }.requireView().findViewById(R.id.rv_mind_my)
    }

    /**
     * Sorted so comparisons do not depend on the server's order.
     */
    private fun inputs(rv: RecyclerView) = rows(rv).map { (it as NoteslistBeanList).inputText }.sorted()

    @Test
    fun notesByTypeReloadOnSaveAndLoadMore() {
        SignIn.phone("13900000921")
        save(1, "apple"); save(1, "banana"); save(2, "cherry")
        val tab = notesTab()
        val all = list(0)
        settle { rows(all).size == 3 }
        tab.requireView().findViewById<TabLayout>(R.id.tl_mind_navigation).getTabAt(1)!!.select()
        val translated = list(1)
        settle { rows(translated).size == 2 }
        // Only the two type-1 notes appear on page 1; the type 0 page holds all three.
        assertEquals(listOf("apple", "banana"), inputs(translated))
        assertEquals("翻", row(translated, 0).findViewById<TextView>(R.id.tv_mymind_name).text.toString())

        save(1, "damson")
        EventBus.getDefault().post(SaveEvent(1))
        // One SaveEvent(1) must reload both the type-1 page and the all page: 3 and 4 rows.
        settle { rows(translated).size == 3 && rows(all).size == 4 }

        repeat(22) { save(3, "note$it") } // 26 in all: a first page of 20, then 6 more
        EventBus.getDefault().post(SaveEvent(3))
        // The first page stops at 20 rows; settle does not fail here, so the count of 26 below is
        // what checks the whole sequence.
        settle { rows(all).size == 20 }
        tab.requireView().findViewById<TabLayout>(R.id.tl_mind_navigation).getTabAt(0)!!.select()
        settle(500)
        // Scrolling far past the end reaches the last row, which is what must bring in the
        // remaining 6 rows.
        all.scrollBy(0, 100_000)
        settle { rows(all).size == 26 }
        // Distinct inputs show the second page added new notes rather than repeating rows of the
        // first.
        assertEquals(26, inputs(all).distinct().size)
    }

    @Test
    fun searchListsOnlyMatchesAndAnEmptyResultShowsTheEmptyView() {
        SignIn.phone("13900000922")
        save(1, "The river flows"); save(2, "A mountain rises")
        val tab = notesTab()
        val all = list(0)
        settle { rows(all).size == 2 }
        val box = tab.requireView().findViewById<EditText>(R.id.et_sousou)
        box.setText("river")
        // The search is triggered through the Go editor action.
        box.onEditorAction(EditorInfo.IME_ACTION_GO)
        settle { rows(all).size == 1 }
        assertEquals(listOf("The river flows"), inputs(all))

        box.setText("volcano")
        box.onEditorAction(EditorInfo.IME_ACTION_GO)
        // rows counts data only, so zero rows here still leaves the adapter with one item.
        settle { rows(all).isEmpty() }
        assertEquals(1, all.adapter!!.itemCount) // the empty view
    }

    @Test
    fun deleteAsksFirstAndAFailedDeleteKeepsTheRow() {
        SignIn.phone("13900000923")
        save(2, "keep me"); save(2, "remove me")
        notesTab()
        val all = list(0)
        settle { rows(all).size == 2 }
        // Looked up by text because the test does not fix the server's order.
        val gone = rows(all).indexOfFirst { (it as NoteslistBeanList).inputText == "remove me" }
        // The close icon opens a confirmation dialog first.
        row(all, gone).findViewById<View>(R.id.iv_close).performClick()
        val confirm: Dialog = ShadowDialog.getLatestDialog()
        assertTrue(confirm.isShowing)
        confirm.findViewById<View>(R.id.dialog_submit).performClick()
        settle { rows(all).size == 1 }
        assertEquals(listOf("keep me"), inputs(all))

        // already deleted elsewhere: the server says so and the row stays
        val id = (rows(all)[0] as NoteslistBeanList).id
        // Deleting on the server behind the list leaves the row on screen with an id the server no
        // longer has.
        RetrofitManager.deleteItemByUrl("https://www.notes.example/app/notes/delete/$id").blockingFirst()
        row(all, 0).findViewById<View>(R.id.iv_close).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_submit).performClick()
        settle { ShadowToast.getTextOfLatestToast() == "笔记不存在" }
        // After the not-found toast, the row count must stay at 1.
        assertEquals(1, rows(all).size)
    }

    @Test
    fun aNoteOpensItsDetailsWithTheMarkdownRendered() {
        SignIn.phone("13900000924")
        save(3, "What is photosynthesis?", "## Photosynthesis\n\nPlants turn **light** into food.")
        notesTab()
        val all = list(0)
        settle { rows(all).size == 1 }
        // Robolectric records started activities without launching them, so the test builds
        // DetailsActivity from the recorded intent.
        row(all, 0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, intent.component!!.className)
        val details = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().visible().get()
        val title = details.findViewById<ExpandTextView>(R.id.tv_title)
        assertTrue(title.text.toString().startsWith("What is"))
        val content = details.findViewById<TextView>(R.id.tv_content).text.toString()
        assertTrue(content, content.contains("Photosynthesis") && content.contains("Plants turn light into food."))
        // No markdown markers may survive: the heading and bold text must be rendered, not shown
        // raw.
        assertFalse(content.contains("**") || content.contains("##"))
    }

    @Test
    fun thePagesGoDownWithTheTabsViewAndADeleteAfterItCameBackRemovesOneRow() {
        SignIn.phone("13900000925")
        save(2, "one"); save(2, "two"); save(2, "three")
        val tab = notesTab()
        settle { rows(list(0)).size == 3 }
        // the tab's view goes (as on a back stack) and comes back
        main.supportFragmentManager.beginTransaction().detach(tab).commitNow()
        // Detaching the tab destroys its view, so no page may stay resumed.
        assertTrue(pages().none { it.isResumed })
        main.supportFragmentManager.beginTransaction().attach(tab).commitNow()
        // A fresh list lookup, since the attach built new page views.
        val all = list(0)
        settle { rows(all).size == 3 }
        row(all, 0).findViewById<View>(R.id.iv_close).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_submit).performClick()
        settle { rows(all).size < 3 }
        // An extra half second after the first drop would catch a second row vanishing, so exactly
        // one row must go.
        settle(500)
        assertEquals(2, rows(all).size)
    }

    @Test
    fun leavingWhileTheListLoadsOpensNoOtherScreen() {
        SignIn.phone("13900000926")
        save(1, "apple")
        notesTab()
        settle { rows(list(0)).size == 1 }
        EventBus.getDefault().post(SaveEvent(0)) // the page reloads
        // Destroyed while the reload started by the SaveEvent may still be in flight.
        screen.pause().stop().destroy()
        settle(2000)
        // Drains every recorded started intent until nextStartedActivity returns null.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        assertFalse(started.any { it.component?.className == LoginActivity::class.java.name })
    }
}
