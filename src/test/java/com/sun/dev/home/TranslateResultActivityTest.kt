/*
 * Tests TranslateResultActivity, started from a plain host through ResultScreens.started with the
 * original text and an initial translation as extras. The main test re-translates, copies and
 * saves, waiting on each toast, and reads note type 1 back from the backend. The other tests check
 * two things. Blank text is refused by all three buttons. A used-up allowance leaves the earlier
 * translation in place while a ResultErrorEvent is posted.
 */
package com.sun.dev.home

import com.sun.dev.login.SignIn
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sun.dev.R
import com.sun.dev.activity.TranslateResultActivity
import com.sun.dev.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** H2: the translation screen re-translates the edited text, copies the result and saves it as note type 1. */
@RunWith(AppTestRunner::class)
class TranslateResultActivityTest {
    @Before
    fun signIn() { SignIn.phone("13805050021") }

    private fun open(original: String, translation: String) = Robolectric.buildActivity(TranslateResultActivity::class.java,
        ResultScreens.started { TranslateResultActivity.start(it, original, translation, "0") }).setup().get()

    @Test
    fun retranslateCopyAndSave() {
        val screen = open("I love my dog", "")
        val result = screen.findViewById<TextView>(R.id.tv_translate_content)
        assertEquals("[翻译结果为空]", result.text.toString())
        screen.findViewById<View>(R.id.tv_translate_btn).performClick()
        SignIn.waitUntil { ShadowToast.getTextOfLatestToast() == "翻译完成" }
        val translation = result.text.toString()
        // Only checks that some translation replaced the placeholder, because the wording comes
        // from the server.
        assertTrue(translation, translation.isNotBlank() && translation != "[翻译结果为空]")

        screen.findViewById<View>(R.id.tv_copy).performClick()
        assertEquals(translation, ResultScreens.clipboard())

        screen.findViewById<View>(R.id.tv_save).performClick()
        SignIn.waitUntil { ShadowToast.getTextOfLatestToast() == "success" }
        // The saved note must hold exactly the original text and the translation that was shown.
        assertEquals(listOf("I love my dog" to translation), ResultScreens.notes(1).map { it.inputText to it.outputText })
    }

    @Test
    fun blankTextIsNeitherSentNorSaved() {
        val screen = open("", "")
        screen.findViewById<EditText>(R.id.et_original_content).setText("   ")
        screen.findViewById<View>(R.id.tv_translate_btn).performClick()
        assertEquals("请输入要翻译的内容", ShadowToast.getTextOfLatestToast())
        screen.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast())
        screen.findViewById<View>(R.id.tv_copy).performClick()
        assertEquals("翻译结果为空，无法复制", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun usageLimitKeepsTheResultAndReportsCode301() {
        // A separate account is signed in, because useUpAllowance spends the signed-in user's
        // allowance and the other tests use the first account.
        SignIn.phone("13805050022")
        val screen = open("I love my dog", "earlier translation")
        ResultScreens.useUpAllowance()
        val errors = ResultScreens.Errors()
        // Errors is registered only while the block runs, and the wait inside the block ends as
        // soon as the code-301 event arrives.
        errors.during {
            screen.findViewById<View>(R.id.tv_translate_btn).performClick()
            SignIn.waitUntil { errors.events.isNotEmpty() }
        }
        // The failed request leaves the earlier translation on screen.
        assertEquals("earlier translation", screen.findViewById<TextView>(R.id.tv_translate_content).text.toString())
        assertTrue(errors.events[0].msg!!, errors.events[0].msg!!.contains("已用完"))
    }
}
