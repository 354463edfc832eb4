/*
 * Drives BankActivity and the ExerBankActivity screens it opens under Robolectric. Server-backed
 * state is polled with SignIn.waitUntil, and SignIn.settle is used only where a click or popup
 * needs time first. The long test is one ordered chain: searching, exporting a PDF, filtering a
 * reading set, opening 精读, sending feedback, and then answering a single-choice question so that
 * the done filter finds it. Each step depends on the state left by the one before. ExerData
 * supplies the rows, the started intents, the last toast and private fields.
 */
package com.sun.dev.activity

import com.sun.dev.login.SignIn
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.dev.R
import com.sun.dev.pop.FeedBackPopupWindow
import com.sun.dev.pop.FilterPopupWindow
import com.sun.dev.presenter.ExerBankPresenter
import com.sun.dev.testing.AppTestRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** E9: the exercise bank — list, search, export, practice with type/done filter, check, 精读, feedback. */
@RunWith(AppTestRunner::class)
class BankActivityTest {

    @Test
    fun bankListSearchExportAndPractice() {
        SignIn.phone("13800000891")
        val bank = Robolectric.buildActivity(BankActivity::class.java).setup().get()
        // The list must be loaded before its size is taken as the full count.
        SignIn.waitUntil { bank.list.isNotEmpty() }
        val total = bank.list.size
        val list = bank.findViewById<RecyclerView>(R.id.recycler_view)

        // search narrows the list to matching titles
        val title = bank.list[0].userInput
        // The first item's own title is used as the search term, so at least one row matches; the
        // range 1 until total also needs some other title that does not contain it.
        bank.findViewById<EditText>(R.id.et_search).setText(title)
        bank.findViewById<View>(R.id.tv_search).performClick()
        SignIn.waitUntil { bank.list.size in 1 until total }
        assertTrue(bank.list.all { it.userInput.contains(title, true) })
        // An empty search must bring back every set, since later steps pick rows by their index in
        // bank.list.
        bank.findViewById<EditText>(R.id.et_search).setText("")
        bank.findViewById<View>(R.id.tv_search).performClick()
        SignIn.waitUntil { bank.list.size == total }

        // export one set as PDF
        bank.findViewById<View>(R.id.tv_out_port).performClick()
        // Lets the export click take effect before the first row's checkbox is ticked.
        SignIn.settle(500)
        ExerData.rows(bank, list)[0].findViewById<CheckBox>(R.id.checkbox).performClick()
        bank.findViewById<View>(R.id.btn_out_port).performClick()
        val dir = bank.getExternalFilesDir(null)!!
        // The button text returning to 导出 marks the export as finished; the file alone could still
        // be partly written.
        SignIn.waitUntil { dir.listFiles()!!.any { it.name.endsWith(".pdf") } && bank.findViewById<TextView>(R.id.tv_out_port).text == "导出" }
        // The %PDF header checks the file content, not just its extension.
        assertTrue(dir.listFiles()!!.any { it.name.endsWith(".pdf") && String(it.readBytes()).startsWith("%PDF") })

        // practise the reading set: ExerBankActivity loads it page by page from the server
        val reading = bank.list.indexOfFirst { it.questionType == "3" }
        // questionType "3" marks the reading set.
        ExerData.rows(bank, list)[reading].performClick()
        // Robolectric does not launch the started activity, so the test reads the intent and
        // builds ExerBankActivity from it.
        val intent = ExerData.nextStarted(bank)
        assertEquals(ExerBankActivity::class.java.name, intent.component!!.className)
        val exer = Robolectric.buildActivity(ExerBankActivity::class.java, intent).setup().get()
        SignIn.waitUntil { exer.list.isNotEmpty() }
        val count = exer.list.size
        // The header must report the same count as the loaded list.
        assertEquals("共${count}道大题", exer.findViewById<TextView>(R.id.tv_counts).text.toString())

        // filter "done": nothing answered yet → 无此类习题; then back to all
        filter(exer, R.id.tv_done)
        // Nothing has been answered in this fresh account yet, so the done filter must empty the
        // list.
        SignIn.waitUntil { exer.findViewById<TextView>(R.id.tv_no_exer).text == "无此类习题" }
        assertEquals(0, exer.list.size)
        // tv_done_normal restores the unfiltered list.
        filter(exer, R.id.tv_done_normal)
        SignIn.waitUntil { exer.list.size == count }

        // 精读 opens the reading analysis
        exer.findViewById<View>(R.id.tv_jiexi).performClick()
        // Only the class of the started activity is checked; it is not launched.
        assertEquals(ReadingAnalysisActivity::class.java.name, ExerData.nextStarted(exer).component!!.className)

        // feedback
        exer.findViewById<View>(R.id.tv_fankui).performClick()
        SignIn.settle(500)
        // getInstance(exer) returns the shown popup; after the form is filled and submitted, the
        // toast confirms the server accepted it.
        val feedback = FeedBackPopupWindow.getInstance(exer).contentView
        feedback.findViewById<EditText>(R.id.edittext).setText("选项重复")
        feedback.findViewById<EditText>(R.id.et_num).setText("13800000891")
        feedback.findViewById<View>(R.id.btn_submit).performClick()
        SignIn.waitUntil { ExerData.lastToast() == "反馈成功！" }

        // check an answer in the single-choice set: the server records it, so the "done" filter finds it
        ExerData.rows(bank, list)[bank.list.indexOfFirst { it.questionType == "1" }].performClick()
        // questionType "1" marks the single-choice set, which is opened the same way as the
        // reading set.
        val single = Robolectric.buildActivity(ExerBankActivity::class.java, ExerData.nextStarted(bank)).setup().get()
        SignIn.waitUntil { single.list.isNotEmpty() }
        val pager = single.findViewById<RecyclerView>(R.id.recycler_view)
        // Tapping ll_1 on the first question picks an option, which the server then records.
        ExerData.rows(single, pager)[0].findViewById<View>(R.id.ll_1).performClick()
        val inputId = single.intent.getStringExtra("inputId")!!
        // answered asks the presenter directly for this inputId and reads data.total; the test
        // polls until it reaches 1.
        SignIn.waitUntil { answered(inputId) == 1 }
        filter(single, R.id.tv_done)
        // The done filter must now show exactly the one answered question.
        SignIn.waitUntil { single.list.size == 1 }

        // per-question analysis: the server's explanation is rendered into the item
        val item = ExerData.rows(single, pager)[0]
        // The explanation arrives asynchronously, so the test waits for its text in tv_ai before
        // checking the toast.
        item.findViewById<View>(R.id.iv_analysis).performClick()
        SignIn.waitUntil { item.findViewById<TextView>(R.id.tv_ai).text.contains("正确答案") }
        assertEquals("解析已生成，请滑动页面查看", ExerData.lastToast())
    }

    @Test
    fun searchWithNoMatchLeavesNoRows() {
        SignIn.phone("13800000892")
        val bank = Robolectric.buildActivity(BankActivity::class.java).setup().get()
        SignIn.waitUntil { bank.list.isNotEmpty() }
        val list = bank.findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until every row is bound, so the later childCount of 0 shows rows were removed
        // rather than never laid out.
        SignIn.waitUntil { list.childCount == bank.list.size } // as the window lays the rows out

        bank.findViewById<EditText>(R.id.et_search).setText("no such set")
        bank.findViewById<View>(R.id.tv_search).performClick()
        SignIn.waitUntil { bank.tv_no_exer.visibility == View.VISIBLE }
        // Lets the row removal finish before the children are counted.
        SignIn.settle(500)
        assertEquals(0, list.childCount)
    }

    /**
     * ExerData.call passes the callback as it and returns the response, which is parsed as JSON to
     * read data.total.
     */
    private fun answered(inputId: String) = JSONObject(ExerData.call {
        ExerBankPresenter().getExerDetail(inputId, "1", "English", "0", 1, it)
    }).getJSONObject("data").getInt("total")

    /**
     * Opens the filter popup, reads it from the activity's filterPopupWindow field, taps the
     * option and then tv_cancel to close it.
     */
    private fun filter(exer: ExerBankActivity, option: Int) {
        exer.findViewById<View>(R.id.tv_filter).performClick()
        SignIn.settle(500)
        val popup = ExerData.field<FilterPopupWindow>(exer, "filterPopupWindow")
        popup.contentView.findViewById<View>(option).performClick()
        popup.contentView.findViewById<View>(R.id.tv_cancel).performClick()
    }
}
