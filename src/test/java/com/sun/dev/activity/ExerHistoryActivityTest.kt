/*
 * Tests ExerHistoryActivity, opened with a set's raw JSON under "exercise". The JSON is fetched
 * the way the history screens load it, through getExerDetail on the set's examIds. reviewASet runs
 * the done filter, the reading analysis, feedback and delete in that order, with count taken first
 * as the baseline for later size checks. answerAndAnalysis answers one item and waits until the
 * server lists it as answered before asking for its analysis.
 */
package com.sun.dev.activity

import com.sun.dev.login.SignIn
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sun.dev.R
import com.sun.dev.pop.FeedBackPopupWindow
import com.sun.dev.pop.FilterPopupWindow
import com.sun.dev.presenter.BankHistoryPresenter
import com.sun.dev.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** E8: review a history set — done filter, 精读, delete on the server, feedback. */
@RunWith(AppTestRunner::class)
class ExerHistoryActivityTest {

    @Test
    fun reviewASet() {
        SignIn.phone("13800000881")
        // A type "3" set is made from the passage, and the tap on tv_jiexi later leads to the
        // reading screen.
        val made = ExerData.make("Rivers reading", true, "3")
        val ids = ExerData.examIds(made)
        // the set as the history screen opens it (app/exam/listAll)
        val raw = ExerData.call { BankHistoryPresenter().getExerDetail(ids, it) }
        val intent = Intent(RuntimeEnvironment.getApplication(), ExerHistoryActivity::class.java).putExtra("exercise", raw)
        val activity = Robolectric.buildActivity(ExerHistoryActivity::class.java, intent).setup().get()
        SignIn.settle(500)
        // Baseline for the later checks against count - 1.
        val count = activity.list.size
        // The title bar shows the set's title from the JSON.
        assertEquals("Rivers reading", activity.findViewById<TextView>(R.id.tv_bar_title).text.toString())

        // done filter: nothing answered yet, so "done" empties the list and "all" restores it
        activity.findViewById<View>(R.id.tv_filter).performClick()
        SignIn.settle(500)
        val popup = ExerData.field<FilterPopupWindow>(activity, "filterPopupWindow")
        popup.contentView.findViewById<View>(R.id.tv_done).performClick()
        popup.contentView.findViewById<View>(R.id.tv_cancel).performClick()
        SignIn.settle(500)
        // Nothing is answered yet, so the done filter empties the list and shows the empty-state
        // view.
        assertEquals(0, activity.list.size)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_no_exer).visibility)
        // filter("2") is called directly and brings back every item.
        activity.filter("2")
        assertEquals(count, activity.list.size)

        // 精读 → ReadingAnalysisActivity with the passage and the server's reading
        activity.findViewById<View>(R.id.tv_jiexi).performClick()
        val reading = ExerData.nextStarted(activity)
        assertEquals(ReadingAnalysisActivity::class.java.name, reading.component!!.className)
        // The extras' keys are not fixed, so any extra whose text contains the reading label
        // counts.
        assertTrue(reading.extras!!.keySet().any { reading.extras!!.get(it).toString().contains("精读") })

        // feedback on the current question
        activity.findViewById<View>(R.id.tv_fankui).performClick()
        SignIn.settle(500)
        // getInstance(activity) returns the popup the tap opened, whose content view is filled
        // here.
        val feedback = FeedBackPopupWindow.getInstance(activity).contentView
        feedback.findViewById<EditText>(R.id.edittext).setText("题目有误")
        feedback.findViewById<EditText>(R.id.et_num).setText("13800000881")
        feedback.findViewById<View>(R.id.btn_submit).performClick()
        // The success toast confirms the feedback was submitted.
        SignIn.waitUntil { ExerData.lastToast() == "反馈成功！" }

        // delete after confirming: gone from the list and from the server
        activity.findViewById<View>(R.id.tv_delete).performClick()
        SignIn.settle(500)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_submit).performClick()
        SignIn.waitUntil { activity.list.size == count - 1 }
        SignIn.settle(500)
        // The item counter updates to count - 1.
        assertEquals("共${count - 1}道大题", activity.findViewById<TextView>(R.id.tv_counts).text.toString())
        val after = ExerData.call { BankHistoryPresenter().getExerDetail(ids, it) }
        // Reading the same examIds again returns one fewer item, so the delete reached the server.
        assertEquals(count - 1, org.json.JSONObject(after).getJSONObject("data").getJSONArray("questionItems").length())
    }

    @Test
    fun answerAndAnalysis() {
        SignIn.phone("13800000882")
        // A single-choice set whose examIds are used both to open the screen and to poll the
        // answered state.
        val ids = ExerData.examIds(ExerData.make("Rivers single", true, "1"))
        val raw = ExerData.call { BankHistoryPresenter().getExerDetail(ids, it) }
        val intent = Intent(RuntimeEnvironment.getApplication(), ExerHistoryActivity::class.java).putExtra("exercise", raw)
        val activity = Robolectric.buildActivity(ExerHistoryActivity::class.java, intent).setup().get()
        SignIn.settle(500)
        // The first row after a layout pass.
        val item = ExerData.rows(activity, activity.findViewById(R.id.recycler_view))[0]

        // answering records the answer on the server: the set now lists the item as done (isTest "1")
        item.findViewById<View>(R.id.ll_1).performClick()
        // Tapping ll_1 records an answer, and the wait lasts until the server reports isTest "1"
        // for the set.
        SignIn.waitUntil { ExerData.answered(ids) }

        // per-question analysis rendered into the item
        item.findViewById<View>(R.id.iv_analysis).performClick()
        // The analysis is written into the row, so this waits for the correct-answer label.
        SignIn.waitUntil { item.findViewById<TextView>(R.id.tv_ai).text.contains("正确答案") }
    }
}
