/*
 * Tests the error book. Wrong answers are recorded directly through presenters before
 * ExerErrorActivity opens, and the test then drives its list, delete rule, per-question analysis
 * and type filter. errorCount reads the server's total and is polled, because answers are recorded
 * asynchronously. The limit test uses up the account's AI allowance with ExerData.spendAllowance
 * first. It then checks that the analysis tap reports the same 301 message to ResultScreens.Errors
 * and hides the progress view.
 */
package com.sun.dev.activity

import com.sun.dev.login.SignIn
import android.view.View
import android.widget.TextView
import com.sun.dev.R
import com.sun.dev.enty.QuestionItem
import com.sun.dev.home.ResultScreens
import com.sun.dev.pop.FilterPopupWindow
import com.sun.dev.presenter.BankPresenter
import com.sun.dev.presenter.ExerBankPresenter
import com.sun.dev.presenter.ExerErrorPresenter
import com.sun.dev.presenter.ExerPresenter
import com.sun.dev.testing.AppTestRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** E10: the error book — wrong answers listed, type filter, delete (own only), and the 301 usage-limit path. */
@RunWith(AppTestRunner::class)
class ExerErrorActivityTest {

    /**
     * Submits the first option whose name differs from the stored answer of the first
     * sub-question. upCheck gets no callback, which is why the tests poll errorCount afterwards.
     */
    private fun answerWrong(item: QuestionItem) {
        val q = item.questions[0]
        val wrong = q.answers.options.first { it.optionName != q.answers.answer }.optionName
        ExerPresenter().upCheck(item.examId.toString(), q.subExamId.toString(), wrong)
    }

    /**
     * Loads page 1 of English errors with an empty search and returns data.total.
     */
    private fun errorCount() =
        JSONObject(ExerData.call { ExerErrorPresenter().load(1, "", "English", "0", it) }).getJSONObject("data").getInt("total")

    @Test
    fun errorBook() {
        SignIn.phone("13800000901")
        // a wrong answer to a bank question (shared) and one to a question of the user's own set
        val bank = BankPresenter().getData(ExerData.call { BankPresenter().load(1, "", "", "English", "1", "0", it) })
        val bankSet = ExerData.call { BankPresenter().getExerDetail(bank.first { it.questionType == "1" }.id, "English", it) }
        answerWrong(ExerBankPresenter().getQuestionList(bankSet).questionItems[0])
        // The second error comes from the user's own imported single-choice set.
        answerWrong(ExerPresenter().getQuestionList(ExerData.make("Own quiz", false, "1")).questionItems[0])
        SignIn.waitUntil { errorCount() == 2 }

        val activity = Robolectric.buildActivity(ExerErrorActivity::class.java).setup().get()
        SignIn.waitUntil { activity.list.size == 2 }

        // a shared (bank) question cannot be deleted
        activity.currentIndex = activity.list.indexOfFirst { it.createType == "0" }
        activity.findViewById<View>(R.id.tv_delete).performClick()
        SignIn.settle(500)
        // The refusal shows a toast and leaves both errors listed.
        assertEquals("只能删除自己创建的题目", ExerData.lastToast())
        assertEquals(2, activity.list.size)

        // the user's own one is deleted after confirming, on the server too
        activity.currentIndex = activity.list.indexOfFirst { it.createType != "0" }
        activity.findViewById<View>(R.id.tv_delete).performClick()
        SignIn.settle(500)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_submit).performClick()
        SignIn.waitUntil { activity.list.size == 1 }
        assertEquals("0", activity.list[0].createType)
        // The server's total drops to 1, so the delete reached the server.
        assertEquals(1, errorCount())

        // per-question analysis of the remaining error
        val item = ExerData.rows(activity, activity.findViewById(R.id.recycler_view))[0]
        item.findViewById<View>(R.id.iv_analysis).performClick()
        // The analysis is written into the row, so this waits for its text to include the
        // correct-answer label.
        SignIn.waitUntil { item.findViewById<TextView>(R.id.tv_ai).text.contains("正确答案") }

        // type filter: no cloze questions among the errors
        activity.findViewById<View>(R.id.tv_filter).performClick()
        SignIn.settle(500)
        val popup = ExerData.field<FilterPopupWindow>(activity, "filterPopupWindow")
        // After tv_input the activity's questionType is "2". The one remaining error is the
        // single-choice bank question, so the list empties.
        popup.contentView.findViewById<View>(R.id.tv_input).performClick()
        popup.contentView.findViewById<View>(R.id.tv_cancel).performClick()
        SignIn.waitUntil { activity.list.isEmpty() && activity.findViewById<View>(R.id.tv_no_exer).visibility == View.VISIBLE }
        assertEquals("2", activity.questionType)
    }

    @Test
    fun usageLimitAnswer301ReachesTheLimitPopup() {
        SignIn.phone("13800000902")
        // The set is created from the passage with type "3", and its first item is the one
        // answered wrong.
        val item = ExerPresenter().getQuestionList(ExerData.make("Limit quiz", true, "3")).questionItems[0]
        answerWrong(item)
        SignIn.waitUntil { errorCount() == 1 }
        // The allowance is spent before the screen opens, so the screen's first analysis request
        // already gets the 301 answer.
        val limit = ExerData.spendAllowance(item.examId.toString())

        val activity = Robolectric.buildActivity(ExerErrorActivity::class.java).setup().get()
        SignIn.waitUntil { activity.list.size == 1 }
        val errors = ResultScreens.Errors()
        // The tap and the wait both run inside during, and the recorded events are read after it.
        errors.during {
            activity.findViewById<View>(R.id.tv_jiexi).performClick()
            SignIn.waitUntil { errors.events.isNotEmpty() }
        }
        // The popup gets the same message spendAllowance got, for this activity.
        assertEquals(limit, errors.events[0].msg)
        assertEquals(activity, errors.events[0].activity)
        SignIn.settle(500)
        // The progress view is hidden again after the 301 answer.
        assertEquals(View.GONE, activity.llProgress.visibility)
    }
}
