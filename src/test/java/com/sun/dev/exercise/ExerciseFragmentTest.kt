/*
 * Hosts ExerciseFragment in a bare FragmentActivity and checks three things: its entry list,
 * loaded from the server; the action sheets that open the text and picture creation screens; and
 * how the language row handles its result. open commits the fragment synchronously and waits until
 * the list adapter has items. It then measures and lays out the list so its rows exist as children
 * that can be clicked and searched. The language result is fed straight into onActivityResult, the
 * way a host activity passes it on.
 */
package com.sun.dev.exercise

import com.sun.dev.login.SignIn
import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.sun.dev.R
import com.sun.dev.activity.ChooseLanguageActivity
import com.sun.dev.activity.CreateExerByPicActivity
import com.sun.dev.activity.CreateExerByTextActivity
import com.sun.dev.bean.ChooseLanguageBeanListData
import com.sun.dev.fragment.exercise.ExerciseFragment
import com.sun.dev.manager.SharePreferenceUtils
import com.sun.dev.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** E1: the exercise tab lists the server's entries and each opens its screen; the language row saves the choice. */
@RunWith(AppTestRunner::class)
class ExerciseFragmentTest {

    @Before
    fun signIn() { SignIn.phone("13800000711") }

    private fun open(): Pair<FragmentActivity, ExerciseFragment> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        val fragment = ExerciseFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The null-safe default covers polling that starts before the adapter is set.
        SignIn.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // A tall box of 1080 by 4000 lets every entry bind as a child.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        return host to fragment
    }

    @Test
    fun entriesComeFromTheServerAndOpenTheirScreens() {
        val (host, fragment) = open()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Seven entries are expected, the first named 生成习题.
        assertEquals(7, list.adapter!!.itemCount)
        assertEquals("生成习题", list.getChildAt(0).findViewById<TextView>(R.id.tv_entry_name).text.toString())

        list.getChildAt(0).performClick()                       // seq 1: generate
        ShadowLooper.idleMainLooper()
        // For the generate entry, the sheet's first item opens the text screen with fromExerCreate
        // set to true.
        ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(R.id.ll_sheet_items).getChildAt(0).performClick()
        var next = shadowOf(host).nextStartedActivity
        assertEquals(CreateExerByTextActivity::class.java.name, next.component!!.className)
        assertEquals(true, next.getBooleanExtra("fromExerCreate", false))

        list.getChildAt(1).performClick()                       // seq 2: import, from pictures
        ShadowLooper.idleMainLooper()
        // For the import entry, the sheet's second item opens the picture screen. The default here
        // is true, so reading false proves the extra was really set.
        ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(R.id.ll_sheet_items).getChildAt(1).performClick()
        next = shadowOf(host).nextStartedActivity
        assertEquals(CreateExerByPicActivity::class.java.name, next.component!!.className)
        assertFalse(next.getBooleanExtra("fromExerCreate", true))
    }

    @Test
    fun entriesAreNotRepeatedWhenTheViewIsMadeAgain() {
        val (host, fragment) = open()
        // Detach and attach tear down and rebuild the view. The count must still be 7, not 14, so
        // reloading must not append to the entries already held.
        host.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        host.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        SignIn.waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(7, list.adapter!!.itemCount)
    }

    @Test
    fun languageChoiceIsSaved() {
        val (host, fragment) = open()
        fragment.requireView().findViewById<android.view.View>(R.id.row_layout_language).performClick()
        ShadowLooper.idleMainLooper()
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(ChooseLanguageActivity::class.java.name, started.intent.component!!.className)
        // The fragment must use request code 4692 for the language picker, the same code passed to
        // onActivityResult below.
        assertEquals(4692, started.requestCode)

        // MainActivity hands its results to the exercise tab, as here.
        val bean = ChooseLanguageBeanListData("", 3, 0, "Japanese", "日语", "日语", "", "", "", "", "Chinese", "", "", "")
        fragment.onActivityResult(4692, Activity.RESULT_OK, Intent().putExtra("language_bean", bean))
        assertEquals("日语", fragment.requireView().findViewById<TextView>(R.id.row_content_tv).text.toString())
        assertEquals("Japanese", SharePreferenceUtils.getInstance(host).choosE_LANGUAGE)
        assertEquals("日语", SharePreferenceUtils.getInstance(host).languageName)
    }
}
