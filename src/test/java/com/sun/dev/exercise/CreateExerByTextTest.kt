/*
 * Drives CreateExerByTextActivity through Robolectric in its two modes, generating a set from a
 * passage and importing typed questions, and checks what reaches ExerciseActivity. Each test signs
 * in first. Then open launches the screen from a bare host activity and waits for the keyword hint
 * to be filled, which the tests treat as the screen being ready. Fields are filled and options
 * tapped through click, which drains the main looper so each tap has taken effect before the next
 * step. submitAndGetExercise reads the started intent's "exercise" extra as JSON and returns its
 * "data" object.
 */
package com.sun.dev.exercise

import com.sun.dev.login.SignIn
import android.app.Activity
import android.view.View
import android.widget.EditText
import com.sun.dev.R
import com.sun.dev.activity.ExerData
import com.sun.dev.activity.CreateExerByTextActivity
import com.sun.dev.activity.ExerciseActivity
import com.sun.dev.testing.AppTestRunner
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** E2: exercises generated or imported from text open in ExerciseActivity. */
@RunWith(AppTestRunner::class)
class CreateExerByTextTest {

    @Before
    fun signIn() { SignIn.phone("13800000712") }

    /**
     * The create flag picks the mode. As the tests assert, true gives generate mode, with a hint
     * mentioning 短文 and the answer row hidden, and false gives import mode. launcher runs on a
     * throwaway instance only to record a start intent on the host, and that intent is then
     * replayed to build the real screen.
     */
    private fun open(create: Boolean): CreateExerByTextActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CreateExerByTextActivity().launcher(host, create)
        val screen = Robolectric.buildActivity(CreateExerByTextActivity::class.java, shadowOf(host).nextStartedActivity).setup().visible().get()
        // Waits for a non-empty hint, so the checks on the hint and the rows see the screen after
        // it has set them up.
        SignIn.waitUntil { !screen.findViewById<EditText>(R.id.et_key_word).hint.isNullOrEmpty() }
        return screen
    }

    private fun click(screen: Activity, id: Int) {
        screen.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Fails the test unless the submit started ExerciseActivity. The !! calls turn a null
     * component or extra into a test failure.
     */
    private fun submitAndGetExercise(screen: Activity): JSONObject {
        click(screen, R.id.btn_submit)
        val next = ExerData.nextStarted(screen)
        assertEquals(ExerciseActivity::class.java.name, next.component!!.className)
        return JSONObject(next.getStringExtra("exercise")!!).getJSONObject("data")
    }

    @Test
    fun generatesTheChosenCountAndType() {
        val screen = open(true)
        assertTrue(screen.findViewById<EditText>(R.id.et_key_word).hint.contains("短文"))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_answer).visibility)
        screen.findViewById<EditText>(R.id.et_user_input).setText("Tom's day")
        screen.findViewById<EditText>(R.id.et_key_word).setText(ExerData.PASSAGE)
        // The asserts below expect 3 items and questionType 3 on the first item, so these taps set
        // the level, the count of three and the type.
        click(screen, R.id.tv_high)
        click(screen, R.id.tv_num_3)
        click(screen, R.id.tv_read)

        val data = submitAndGetExercise(screen)
        assertEquals("Tom's day", data.getString("userInput"))
        val items = data.getJSONArray("questionItems")
        assertEquals(3, items.length())
        assertEquals(3, items.getJSONObject(0).getInt("questionType"))
        // The progress row must be hidden again once the exercise has been handed on.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_progress).visibility)
    }

    @Test
    fun importsQuestionsWithTheirAnswers() {
        val screen = open(false)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_answer).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_create_num).visibility)
        screen.findViewById<EditText>(R.id.et_user_input).setText("Quiz")
        // One question in the plain-text layout the import reads: a number, the stem, lettered
        // options and an 答案 line. The answer letter is expected to come back as the answer "B".
        screen.findViewById<EditText>(R.id.et_key_word).setText("1. Which animal can fly?\nA. Dog\nB. Bird\nC. Fish\n答案：B\n")
        // tv_yes marks the text as including answers. Import mode has no count row, as asserted
        // above.
        click(screen, R.id.tv_yes)

        val item = submitAndGetExercise(screen).getJSONArray("questionItems").getJSONObject(0)
        val answer = item.getJSONArray("questions").getJSONObject(0).getJSONArray("answers").getJSONObject(0)
        assertEquals("B", answer.getString("answer"))
        // An imported item is expected to carry createType "2".
        assertEquals("2", item.getString("createType"))
    }

    @Test
    fun emptyTitleOrPassageIsRefused() {
        val screen = open(true)
        screen.findViewById<EditText>(R.id.et_user_input).setText("Title only")
        // The checks run in order. With the passage empty, the keyword toast shows first. Only
        // after the passage is filled does a title of spaces, which counts as blank, produce the
        // title toast.
        click(screen, R.id.btn_submit)
        assertEquals("请输入关键词", ExerData.lastToast())

        screen.findViewById<EditText>(R.id.et_user_input).setText("  ")
        screen.findViewById<EditText>(R.id.et_key_word).setText(ExerData.PASSAGE)
        click(screen, R.id.btn_submit)
        assertEquals("请输入题目标题", ExerData.lastToast())
        // Neither refusal may start a screen or leave the progress row showing.
        assertNull(shadowOf(screen).peekNextStartedActivity())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_progress).visibility)
    }

    @Test
    fun serverRefusalUnlocksTheForm() {
        val screen = open(true)
        screen.findViewById<EditText>(R.id.et_user_input).setText("Too short")
        // The server refuses a passage like this. The test waits for the keyword field to be
        // enabled again, which shows the form was locked during the request and unlocked after the
        // refusal.
        screen.findViewById<EditText>(R.id.et_key_word).setText(" ... ")
        click(screen, R.id.btn_submit)
        SignIn.waitUntil { screen.findViewById<EditText>(R.id.et_key_word).isEnabled }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_progress).visibility)
        assertNull(shadowOf(screen).peekNextStartedActivity())
    }
}
