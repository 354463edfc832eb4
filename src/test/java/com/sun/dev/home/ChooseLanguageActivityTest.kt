package com.sun.dev.home

import com.sun.dev.login.SignIn
import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.dev.R
import com.sun.dev.activity.ChooseLanguageActivity
import com.sun.dev.bean.ChooseLanguageBeanListData
import com.sun.dev.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** H1: the language list comes from the server; a tap returns the row's language as "language_bean". */
@RunWith(AppTestRunner::class)
class ChooseLanguageActivityTest {
    @Before
    fun signIn() { SignIn.phone("13805050051") }

    private fun pickFirst(tag: Int): Pair<String, ChooseLanguageBeanListData> {
        val screen = Robolectric.buildActivity(ChooseLanguageActivity::class.java,
            ResultScreens.started { ChooseLanguageActivity.start(it, 1, tag) }).setup().visible().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view_language)
        SignIn.waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val shown = row.findViewById<TextView>(R.id.tv_title).text.toString()
        row.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        return shown to shadowOf(screen).resultIntent.getSerializableExtra("language_bean") as ChooseLanguageBeanListData
    }

    @Test
    fun textToolLanguageIsReturned() {
        val (shown, bean) = pickFirst(0)
        assertEquals(bean.languageZhName, shown)
    }

    @Test
    fun allLanguagesListShowsTheLanguageKind() {
        val (shown, bean) = pickFirst(1)
        assertEquals(bean.languageKind, shown)
    }
}
