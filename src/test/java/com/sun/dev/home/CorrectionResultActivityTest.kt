/*
 * Drives CorrectionResultActivity through one full round. ResultScreens.started starts the screen
 * from a plain host with the input text and an empty result. The correction button then sends the
 * edited text, and copy and save run after it in that order, each step waiting for its toast
 * before the next one. The save is checked by reading note type 2 back from the backend through
 * ResultScreens.notes.
 */
package com.sun.dev.home

import com.sun.dev.login.SignIn
import android.view.View
import android.widget.TextView
import com.sun.dev.R
import com.sun.dev.activity.CorrectionResultActivity
import com.sun.dev.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** H3: the correction screen re-corrects the edited text (Markdown shown), copies it and saves it as note type 2. */
@RunWith(AppTestRunner::class)
class CorrectionResultActivityTest {
    /**
     * Runs before each test, so SharedHelper holds the token, phone_num and is_login entries
     * before the screen makes any backend call.
     */
    @Before
    fun signIn() { SignIn.phone("13805050031") }

    @Test
    fun recorrectCopyAndSave() {
        val screen = Robolectric.buildActivity(CorrectionResultActivity::class.java,
            ResultScreens.started { CorrectionResultActivity.start(it, "i like  tea", "", "0") }).setup().get()
        val result = screen.findViewById<TextView>(R.id.tv_correction_content)
        // An empty result extra shows this placeholder, so any later text in the view can only
        // come from the correction request.
        assertEquals("[纠错结果为空]", result.text.toString())
        screen.findViewById<View>(R.id.tv_correction_btn).performClick()
        SignIn.waitUntil { ShadowToast.getTextOfLatestToast() == "纠错完成" }
        // Markdown is rendered: the "**" marks are gone from the view.
        assertTrue(result.text.toString(), result.text.startsWith("修改后：I like tea."))

        screen.findViewById<View>(R.id.tv_copy).performClick()
        val markdown = ResultScreens.clipboard()!!
        assertTrue(markdown, markdown.startsWith("**修改后**：I like tea."))

        screen.findViewById<View>(R.id.tv_save).performClick()
        SignIn.waitUntil { ShadowToast.getTextOfLatestToast() == "保存成功" }
        // The saved note pairs the original input, with its double space kept, with the raw
        // Markdown that was copied, not with the rendered view text.
        assertEquals(listOf("i like  tea" to markdown), ResultScreens.notes(2).map { it.inputText to it.outputText })
    }
}
