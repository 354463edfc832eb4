/*
 * Opens ExerciseActivity on exercise JSON built by ExerData.make. It checks answering, AI
 * analysis, the 精读 screen, deleting, feedback, the usage limit, and that the presenters' requests
 * use https. Each test signs in before open runs. open passes the JSON as the "exercise" extra,
 * builds the visible activity and drains the main looper so the pager has bound its first page.
 * page returns that bound page, and click drains the looper after each tap. Results that depend on
 * the server are polled with SignIn.waitUntil instead of being checked right away.
 */
package com.sun.dev.exercise

import com.sun.dev.login.SignIn
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.dev.R
import com.sun.dev.activity.ExerData
import com.sun.dev.activity.ExerciseActivity
import com.sun.dev.activity.ReadingAnalysisActivity
import com.sun.dev.presenter.CreateExerByPicPresenter
import com.sun.dev.presenter.ExerErrorPresenter
import com.sun.dev.presenter.ExerPresenter
import com.sun.dev.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** E4: answering a set in ExerciseActivity: check, analysis, 精读, delete own only, feedback, the 301 limit. */
@RunWith(AppTestRunner::class)
class ExerciseActivityTest {

    @Before
    fun signIn() { SignIn.phone("13800000714") }

    private fun open(json: String): ExerciseActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ExerciseActivity::class.java).putExtra("exercise", json)
        val screen = Robolectric.buildActivity(ExerciseActivity::class.java, intent).setup().visible().get()
        ShadowLooper.idleMainLooper()
        return screen
    }

    /** The page on screen (the pager shows one question item at a time). */
    private fun page(screen: ExerciseActivity): View = screen.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)

    private fun click(view: View) {
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun answerAndAnalyseASingleChoice() {
        val json = ExerData.make("Singles", true, "1")
        val screen = open(json)
        assertEquals("Singles", screen.findViewById<TextView>(R.id.tv_bar_title).text.toString())
        // The set built here has two items, so the count reads 共2道大题.
        assertEquals("共2道大题", screen.findViewById<TextView>(R.id.tv_counts).text.toString())

        val first = page(screen)
        // Tapping the first option is enough to reveal the answer row, with text starting 正确答案：.
        click(first.findViewById(R.id.ll_1))
        val answer = first.findViewById<TextView>(R.id.tv_answer)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.ll_answer).visibility)
        assertTrue(answer.text.startsWith("正确答案："))

        click(first.findViewById(R.id.iv_analysis))
        val ai = first.findViewById<TextView>(R.id.tv_ai)
        // The analysis text comes back from a request, so the test polls for it. The progress row
        // must be gone afterwards.
        SignIn.waitUntil { ai.text.contains("正确答案") }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_progress).visibility)

        // The check reached the server: the item now counts as answered.
        SignIn.waitUntil(3_000) { ExerData.answered(ExerData.examIds(json)) }
    }

    @Test
    fun closeReadingOpensTheAnalysisScreen() {
        val screen = open(ExerData.make("Reading", true, "3", "1"))
        val jiexi = screen.findViewById<TextView>(R.id.tv_jiexi)
        assertEquals("精读", jiexi.text.toString())
        click(jiexi)
        val next = ExerData.nextStarted(screen)
        assertEquals(ReadingAnalysisActivity::class.java.name, next.component!!.className)
        // Only the value is checked: some extra passed to the analysis screen must equal 2,
        // whatever its key.
        assertTrue(next.extras!!.keySet().any { next.extras!!.get(it) == 2 })
    }

    @Test
    fun deletesOwnItemsOnly() {
        val json = ExerData.make("Mine", true, "1")
        val screen = open(json)
        click(screen.findViewById(R.id.tv_delete))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_submit))
        // The list drops from 2 to 1 only after the dialog's confirm and the request behind it.
        // The extra idle lets the count text catch up.
        SignIn.waitUntil { screen.list.size == 1 }
        ShadowLooper.idleMainLooper()
        assertEquals("共1道大题", screen.findViewById<TextView>(R.id.tv_counts).text.toString())

        // A bank item (createType "0") is refused before any dialog or request.
        val shared = json.replace("\"createType\":\"1\"", "\"createType\":\"0\"")
        val other = open(shared)
        val before = ShadowDialog.getLatestDialog()
        click(other.findViewById(R.id.tv_delete))
        assertEquals("只能删除自己创建的题目", ExerData.lastToast())
        // The same dialog object still being the latest proves no new dialog opened.
        assertTrue(ShadowDialog.getLatestDialog() === before)
        assertEquals(2, other.list.size)
    }

    @Test
    fun feedbackIsSent() {
        val screen = open(ExerData.make("Feedback", true, "2", "1"))
        click(screen.findViewById(R.id.tv_fankui))
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView
        // Empty text is refused on the device with a toast. The blank text below reaches the
        // server, whose message is shown instead.
        popup.findViewById<EditText>(R.id.edittext).setText("")
        click(popup.findViewById(R.id.btn_submit))
        assertEquals("请输入要反馈的内容", ExerData.lastToast())
        Thread.sleep(1_000) // the submit button takes one tap a second
        popup.findViewById<EditText>(R.id.edittext).setText("   ") // the server refuses a blank feedback: its reason shows
        popup.findViewById<EditText>(R.id.et_num).setText("13800000714")
        click(popup.findViewById(R.id.btn_submit))
        SignIn.waitUntil { ExerData.lastToast() == "反馈内容不能为空" }
        // Again waits out the submit button's one-tap-a-second limit before the next send.
        Thread.sleep(1_000)
        click(screen.findViewById(R.id.tv_fankui))
        popup.findViewById<EditText>(R.id.edittext).setText("Option C is also right")
        popup.findViewById<EditText>(R.id.et_num).setText("13800000714")
        click(popup.findViewById(R.id.btn_submit))
        SignIn.waitUntil { ExerData.lastToast() == "反馈成功！" }
    }

    @Test
    fun exerciseRequestsGoOverHttps() {
        // ExerData.schemes collects the URL schemes of the requests made inside its block. Here
        // those requests mark items answered, load the error list, fetch text and delete an item,
        // and the only scheme allowed is https.
        val schemes = ExerData.schemes {
            val ids = ExerData.examIds(ExerData.make("Secure", true))
            ExerData.answered(ids)
            ExerData.call { ExerErrorPresenter().load(1, "", "English", "", it) }
            ExerData.call { CreateExerByPicPresenter().getText(true, it) }
            // examIds gives a bracketed, comma-separated list. Stripping the brackets and taking
            // the first part gives one id, so "[5,6]" becomes "5".
            ExerData.call { ExerPresenter().delete(ids.trim('[', ']').split(",")[0], it) }
        }
        assertEquals(setOf("https"), schemes)
    }

    @Test
    fun feedbackDimsTheScreenThatShowsIt() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ExerciseActivity::class.java)
            .putExtra("exercise", ExerData.make("Feedback twice", true, "2", "1"))
        val first = Robolectric.buildActivity(ExerciseActivity::class.java, intent).setup().visible()
        click(first.get().findViewById(R.id.tv_fankui))
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.dismiss()
        // The first screen is destroyed after its popup closes. The second screen, built from the
        // same intent, must then dim its own window.
        first.pause().stop().destroy()

        val second = Robolectric.buildActivity(ExerciseActivity::class.java, intent).setup().visible().get()
        click(second.findViewById(R.id.tv_fankui))
        // Opening feedback must set the showing screen's window alpha to 0.5.
        assertEquals(0.5f, second.window.attributes.alpha, 0f)
    }

    @Test
    fun usageLimitShowsTheLimitPopup() {
        // Signs in with a second account, distinct from the one set before each test, before the
        // allowance is spent.
        SignIn.phone("13800000715")
        val json = ExerData.make("Limit", true, "3", "1")
        val screen = open(json)
        // spendAllowance is given the ids without brackets, as a bare comma-separated list.
        ExerData.spendAllowance(ExerData.examIds(json).trim('[', ']'))
        click(screen.findViewById(R.id.tv_jiexi))
        SignIn.waitUntil { screen.findViewById<View>(R.id.ll_progress).visibility == View.GONE }
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView
        assertTrue(popup.findViewById<TextView>(R.id.tv_frequency_msg).text.contains("已用完"))
        // With the allowance used up, 精读 shows the limit popup with 已用完 and starts no screen.
        assertNull(shadowOf(screen).peekNextStartedActivity())
    }
}
