/*
 * Tests the import-history screen with sets imported through ExerData.make(create = false). The
 * first test filters by type through the popup held in the activity's filterPopupWindow field,
 * opens the remaining row and deletes it. The second makes 11 sets so that the first page holds
 * 10. It breaks the stored token so the page 2 request fails, restores it and scrolls again to get
 * the last set. It then checks that a search with no match removes the visible rows as well as the
 * data.
 */
package com.sun.dev.activity

import com.sun.dev.login.SignIn
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.dev.R
import com.sun.dev.pop.FilterPopupWindow
import com.sun.dev.testing.AppTestRunner
import com.sun.dev.util.SharedHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** E7: import history — the imported sets show, filter by type, open a set, delete. */
@RunWith(AppTestRunner::class)
class ImportHistoryActivityTest {

    @Test
    fun importedSetsShowFilterOpenDelete() {
        SignIn.phone("13800000871")
        ExerData.make("Quiz single", false, "1")
        ExerData.make("Quiz cloze", false, "2")
        val activity = Robolectric.buildActivity(ImportHistoryActivity::class.java).setup().get()
        SignIn.waitUntil { activity.list.size == 2 }
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The adapter shows the same two sets as the activity's list.
        assertEquals(2, list.adapter!!.itemCount)

        // filter popup: type 单选 only
        activity.findViewById<View>(R.id.iv_filter).performClick()
        SignIn.settle(500)
        // The popup is private, so it is read by reflection.
        val popup = ImportHistoryActivity::class.java.getDeclaredField("filterPopupWindow")
            .apply { isAccessible = true }.get(activity) as FilterPopupWindow
        popup.contentView.findViewById<View>(R.id.tv_single).performClick()
        popup.contentView.findViewById<View>(R.id.tv_cancel).performClick()
        SignIn.waitUntil { activity.list.size == 1 }
        assertEquals("Quiz single", activity.list[0].userInput)
        // The single-choice filter sets questionType "1", and createType stays "2" on this screen.
        assertEquals("1", activity.questionType)
        assertEquals("2", activity.createType)

        // open → ExerHistoryActivity
        ExerData.rows(activity, list)[0].performClick()
        val next = ExerData.nextStarted(activity)
        assertEquals(ExerHistoryActivity::class.java.name, next.component!!.className)

        // delete after confirming
        ExerData.rows(activity, list)[0].findViewById<View>(R.id.iv_delete).performClick()
        SignIn.settle(500)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_submit).performClick()
        SignIn.waitUntil { activity.list.isEmpty() }
    }

    @Test
    fun aFailedPageIsAskedForAgainAndAnEmptySearchLeavesNoRows() {
        // The token returned at sign-in is kept so it can be put back later.
        val token = SignIn.phone("13800000872")
        repeat(11) { ExerData.make("Quiz $it", false) }
        val activity = Robolectric.buildActivity(ImportHistoryActivity::class.java).setup().get()
        // The first page holds 10 of the 11 sets.
        SignIn.waitUntil { activity.list.size == 10 }
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)

        // page 2 fails while signed out, and comes when asked for again
        SharedHelper.getEdit { it.putString("token", "expired") }
        scrollToEnd(list)
        SignIn.waitUntil { ExerData.lastToast() == "登录已失效，请重新登录" }
        SharedHelper.getEdit { it.putString("token", token) }
        // Scrolling again asks for page 2 again, so the failed page was not counted as loaded.
        scrollToEnd(list)
        SignIn.waitUntil { activity.list.size == 11 }

        // a search with no match takes the old rows away
        SignIn.settle(500)
        // Rows are visible before the search, so zero children afterwards proves they were
        // removed.
        assertTrue(list.childCount > 0)
        activity.findViewById<EditText>(R.id.et_search).setText("no such set")
        activity.findViewById<View>(R.id.tv_search).performClick()
        SignIn.waitUntil { activity.findViewById<View>(R.id.tv_no_exer).visibility == View.VISIBLE }
        SignIn.settle(500)
        assertEquals(0, list.childCount)
    }

    /** Scrolls the list (laid out shorter than its rows) down to its end, which asks for the next page. */
    private fun scrollToEnd(list: RecyclerView) {
        // A height of 300 is shorter than the rows, so the list can scroll. Scrolling far up and
        // then far down reaches the end from any starting position and triggers the next-page
        // load.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 300)
        list.scrollBy(0, -100_000)
        list.scrollBy(0, 100_000)
        SignIn.settle(500)
    }
}
