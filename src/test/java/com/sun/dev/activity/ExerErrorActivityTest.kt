package com.sun.dev.activity

import com.sun.dev.login.SignIn
import android.view.View
import android.widget.TextView
import com.sun.dev.R
import com.sun.dev.enty.QuestionItem
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.pop.FilterPopupWindow
import com.sun.dev.presenter.BankPresenter
import com.sun.dev.presenter.ExerBankPresenter
import com.sun.dev.presenter.ExerErrorPresenter
import com.sun.dev.presenter.ExerPresenter
import com.sun.dev.testing.AppTestRunner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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

    class Events {
        val got = ArrayList<ResultErrorEvent>()
        @Subscribe
        fun on(e: ResultErrorEvent) { got.add(e) }
    }

    private fun answerWrong(item: QuestionItem) {
        val q = item.questions[0]
        val wrong = q.answers.options.first { it.optionName != q.answers.answer }.optionName
        ExerPresenter().upCheck(item.examId.toString(), q.subExamId.toString(), wrong)
    }

    private fun errorCount() =
        JSONObject(ExerData.call { ExerErrorPresenter().load(1, "", "English", "0", it) }).getJSONObject("data").getInt("total")

    @Test
    fun errorBook() {
        SignIn.phone("13800000901")
        // a wrong answer to a bank question (shared) and one to a question of the user's own set
        val bank = BankPresenter().getData(ExerData.call { BankPresenter().load(1, "", "", "English", "1", "0", it) })
        val bankSet = ExerData.call { BankPresenter().getExerDetail(bank.first { it.questionType == "1" }.id, "English", it) }
        answerWrong(ExerBankPresenter().getQuestionList(bankSet).questionItems[0])
        answerWrong(ExerPresenter().getQuestionList(ExerData.make("Own quiz", false, "1")).questionItems[0])
        ExerData.settle { errorCount() == 2 }

        val activity = Robolectric.buildActivity(ExerErrorActivity::class.java).setup().get()
        ExerData.settle { activity.list.size == 2 }
        assertEquals("错题笔记", activity.findViewById<TextView>(R.id.tv_bar_title).text.toString())

        // a shared (bank) question cannot be deleted
        activity.currentIndex = activity.list.indexOfFirst { it.createType == "0" }
        activity.findViewById<View>(R.id.tv_delete).performClick()
        ExerData.settle()
        assertEquals("只能删除自己创建的题目", ExerData.lastToast())
        assertEquals(2, activity.list.size)

        // the user's own one is deleted after confirming, on the server too
        activity.currentIndex = activity.list.indexOfFirst { it.createType != "0" }
        activity.findViewById<View>(R.id.tv_delete).performClick()
        ExerData.settle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_submit).performClick()
        ExerData.settle { activity.list.size == 1 }
        assertEquals("0", activity.list[0].createType)
        assertEquals(1, errorCount())

        // per-question analysis of the remaining error
        val item = ExerData.rows(activity, activity.findViewById(R.id.recycler_view))[0]
        item.findViewById<View>(R.id.iv_analysis).performClick()
        ExerData.settle { item.findViewById<TextView>(R.id.tv_ai).text.contains("正确答案") }
        assertTrue(item.findViewById<TextView>(R.id.tv_ai).text.contains("正确答案"))

        // type filter: no cloze questions among the errors
        activity.findViewById<View>(R.id.tv_filter).performClick()
        ExerData.settle()
        val popup = ExerData.field<FilterPopupWindow>(activity, "filterPopupWindow")
        popup.contentView.findViewById<View>(R.id.tv_input).performClick()
        popup.contentView.findViewById<View>(R.id.tv_cancel).performClick()
        ExerData.settle { activity.list.isEmpty() && activity.findViewById<View>(R.id.tv_no_exer).visibility == View.VISIBLE }
        assertEquals("2", activity.questionType)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_no_exer).visibility)
    }

    @Test
    fun usageLimitAnswer301ReachesTheLimitPopup() {
        SignIn.phone("13800000902")
        val item = ExerPresenter().getQuestionList(ExerData.make("Limit quiz", true, "3")).questionItems[0]
        answerWrong(item)
        ExerData.settle { errorCount() == 1 }
        // spend the day's trial allowance on readings until the server answers 301
        var answer = ""
        for (i in 0 until 60) {
            answer = ExerData.call { ExerErrorPresenter().alanaly(item.examId.toString(), "0", "1", "3", it) }
            if (answer.startsWith("301:")) break
        }
        assertTrue(answer, answer.startsWith("301:"))

        val activity = Robolectric.buildActivity(ExerErrorActivity::class.java).setup().get()
        ExerData.settle { activity.list.size == 1 }
        val events = Events()
        EventBus.getDefault().register(events)
        try {
            activity.findViewById<View>(R.id.tv_jiexi).performClick()
            ExerData.settle { events.got.isNotEmpty() }
            assertEquals(answer.removePrefix("301:"), events.got[0].msg)
            assertEquals(activity, events.got[0].activity)
            ExerData.settle()
            assertEquals(View.GONE, activity.llProgress.visibility)
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }
}
