/*
 * Tests the creation-history screen against the backend, with sets made through
 * ExerData.make(create = true) before the activity opens. The main test runs search, open, export
 * and delete in that order, and each step depends on the list state the previous step left. Export
 * mode is entered by tapping tv_out_port, whose label flips. The export counts as finished when
 * the label flips back. The other tests check that at most three sets can be ticked for export and
 * that an empty history shows its message.
 */
package com.sun.dev.activity

import com.sun.dev.login.SignIn
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.dev.R
import com.sun.dev.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** E6: creation history — list, search, open a set, export as PDF (at most 3), delete. */
@RunWith(AppTestRunner::class)
class CreateHistoryActivityTest {

    /**
     * Waits for either a filled list or the visible empty-state text, so the same helper serves a
     * populated history and an empty one.
     */
    private fun open(): CreateHistoryActivity {
        val activity = Robolectric.buildActivity(CreateHistoryActivity::class.java).setup().get()
        SignIn.waitUntil { activity.list.isNotEmpty() || activity.tv_no_exer.visibility == View.VISIBLE }
        return activity
    }

    @Test
    fun listSearchOpenExportDelete() {
        SignIn.phone("13800000861")
        ExerData.make("Rivers one", true)
        ExerData.make("Rivers two", true)
        val activity = open()
        // Newest first: the set made second is listed first.
        assertEquals(listOf("Rivers two", "Rivers one"), activity.list.map { it.userInput })
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)

        // search
        activity.findViewById<EditText>(R.id.et_search).setText("one")
        activity.findViewById<View>(R.id.tv_search).performClick()
        // The search reloads the list from the server, so the size is polled rather than asserted
        // at once.
        SignIn.waitUntil { activity.list.size == 1 }
        assertEquals("Rivers one", activity.list[0].userInput)

        // open the set → ExerHistoryActivity with the server's questions
        ExerData.rows(activity, list)[0].performClick()
        val next = ExerData.nextStarted(activity)
        assertEquals(ExerHistoryActivity::class.java.name, next.component!!.className)
        // The set is passed as a JSON string under "exercise". The presence of questionItems shows
        // the server's question list came with it.
        assertTrue(next.getStringExtra("exercise")!!.contains("questionItems"))

        // export the set as a PDF saved under the app's files
        activity.findViewById<TextView>(R.id.tv_out_port).performClick()
        SignIn.settle(500)
        // The toggle's label changing is the proof that export mode is on.
        assertEquals("取消", activity.findViewById<TextView>(R.id.tv_out_port).text.toString())
        ExerData.rows(activity, list)[0].findViewById<CheckBox>(R.id.checkbox).performClick()
        activity.findViewById<View>(R.id.btn_out_port).performClick()
        val dir = activity.getExternalFilesDir(null)!!
        // Export is done when a PDF exists and the toggle shows its export label again, meaning
        // export mode was left.
        SignIn.waitUntil { dir.listFiles()!!.any { it.name.endsWith(".pdf") } && activity.findViewById<TextView>(R.id.tv_out_port).text == "导出" }
        val pdf = dir.listFiles()!!.first { it.name.endsWith(".pdf") }
        // Only the PDF header is checked, not the content.
        assertTrue(String(pdf.readBytes()).startsWith("%PDF"))

        // delete after confirming
        ExerData.rows(activity, list)[0].findViewById<View>(R.id.iv_delete).performClick()
        SignIn.settle(500)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_submit).performClick()
        // The delete happens while the "one" search is active, so the list empties. Clearing the
        // search and reloading then shows only "Rivers two", which proves the delete reached the
        // server.
        SignIn.waitUntil { activity.list.isEmpty() }
        activity.findViewById<EditText>(R.id.et_search).setText("")
        activity.findViewById<View>(R.id.tv_search).performClick()
        SignIn.waitUntil { activity.list.size == 1 }
        assertEquals("Rivers two", activity.list[0].userInput)
    }

    @Test
    fun exportTakesAtMostThree() {
        SignIn.phone("13800000862")
        // Four sets, named "Set 0" to "Set 3".
        repeat(4) { ExerData.make("Set $it", true) }
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        activity.findViewById<TextView>(R.id.tv_out_port).performClick()
        SignIn.settle(500)
        val boxes = ExerData.rows(activity, list).take(4).map { it.findViewById<CheckBox>(R.id.checkbox) }
        boxes.forEach { it.performClick() }
        // The fourth tick is refused. The checkbox and the bean's checked flag both stay false, so
        // the limit of three holds in the data as well as the view.
        assertEquals(listOf(true, true, true, false), boxes.map { it.isChecked })
        assertEquals(listOf(true, true, true, false), activity.list.take(4).map { it.checked })
    }

    @Test
    fun emptyHistoryIsSaid() {
        SignIn.phone("13800000863")
        val activity = open()
        assertTrue(activity.list.isEmpty())
        assertEquals(View.VISIBLE, activity.tv_no_exer.visibility)
        // The exact empty-state text, line break included.
        assertEquals("暂无历史记录\n您还未生成过习题", activity.tv_no_exer.text.toString())
        // The export button is not shown for an empty history.
        assertFalse(activity.findViewById<View>(R.id.btn_out_port).visibility == View.VISIBLE)
    }
}
