/*
 * Checks ReadingAnalysisActivity across its content types. open() starts it from a plain host with
 * the passage, a given Markdown result and a type. rerunCopyAndSave presses the button, copies and
 * saves in that order, for type 0 and for type 1. Each save is read back from the backend by its
 * note type. The labels test compares the texts shown for types 1 and 2, including the placeholder
 * for an empty result.
 */
package com.sun.dev.home

import com.sun.dev.login.SignIn
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sun.dev.R
import com.sun.dev.activity.ReadingAnalysisActivity
import com.sun.dev.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** H4/H5: the reading screen re-runs analysis (type 0) or summary (type 1), copies and saves (note types 3 and 4). */
@RunWith(AppTestRunner::class)
class ReadingAnalysisActivityTest {
    private val passage = "Cats sleep a lot. Dogs like long walks in the park."

    @Before
    fun signIn() { SignIn.phone("13805050041") }

    private fun open(markdown: String, type: Int) = Robolectric.buildActivity(ReadingAnalysisActivity::class.java,
        ResultScreens.started { ReadingAnalysisActivity.start(it, passage, markdown, type) }).setup().get()

    /**
     * heading is the Markdown heading without its "## " prefix, because the view shows rendered
     * Markdown while the clipboard holds the raw text.
     */
    private fun rerunCopyAndSave(type: Int, heading: String, noteType: Int) {
        val screen = open("", type)
        val result = screen.findViewById<TextView>(R.id.tv_analysis_content)
        screen.findViewById<View>(R.id.tv_analysis_btn).performClick()
        // Waits on the result view itself rather than on a toast, until the rendered result begins
        // with the heading.
        SignIn.waitUntil { result.text.startsWith(heading) }

        screen.findViewById<View>(R.id.tv_copy).performClick()
        val markdown = ResultScreens.clipboard()!!
        assertTrue(markdown, markdown.startsWith("## $heading"))

        screen.findViewById<View>(R.id.tv_save).performClick()
        SignIn.waitUntil { ShadowToast.getTextOfLatestToast() == "success" }
        // The assertion requires exactly one note of that type, and it must pair the passage with
        // the copied Markdown.
        assertEquals(listOf(passage to markdown), ResultScreens.notes(noteType).map { it.inputText to it.outputText })
    }

    @Test
    fun analysisIsSavedAsNoteType3() = rerunCopyAndSave(0, "文本分析", 3)

    @Test
    fun summaryIsSavedAsNoteType4() = rerunCopyAndSave(1, "摘要", 4)

    @Test
    fun labelsFollowTheType() {
        // A summary (type 1) opened with a ready result shows the result label and the button text
        // for that type.
        val summary = open("## 摘要", 1)
        assertEquals("解题结果", summary.findViewById<TextView>(R.id.tv_result_label).text.toString())
        assertEquals("做题", summary.findViewById<TextView>(R.id.tv_analysis_btn).text.toString())
        // Type 2 with an empty result shows its own label and the empty-result placeholder.
        val reading = open("", 2)
        assertEquals("精读", reading.findViewById<TextView>(R.id.tv_result_label).text.toString())
        assertEquals("[解析结果为空]", reading.findViewById<TextView>(R.id.tv_analysis_content).text.toString())
    }

    @Test
    fun blankPassageIsNotSent() {
        // The passage is replaced by a single space, which counts as blank for both the analysis
        // button and save.
        val screen = open("", 0)
        screen.findViewById<EditText>(R.id.et_passage_content).setText(" ")
        screen.findViewById<View>(R.id.tv_analysis_btn).performClick()
        assertEquals("请输入要解析的内容", ShadowToast.getTextOfLatestToast())
        screen.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast())
    }
}
