package com.sun.dev.activity

import com.sun.dev.login.SignIn
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.dev.R
import com.sun.dev.pop.FilterPopupWindow
import com.sun.dev.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** E7: import history — the imported sets show, filter by type, open a set, delete. */
@RunWith(AppTestRunner::class)
class ImportHistoryActivityTest {

    @Test
    fun importedSetsShowFilterOpenDelete() {
        SignIn.phone("13800000871")
        ExerData.make("Quiz single", false, "1")
        ExerData.make("Quiz cloze", false, "2")
        val activity = Robolectric.buildActivity(ImportHistoryActivity::class.java).setup().get()
        SignIn.waitUntil { activity.list.size == 2 }
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(2, list.adapter!!.itemCount)

        // filter popup: type 单选 only
        activity.findViewById<View>(R.id.iv_filter).performClick()
        SignIn.settle(500)
        val popup = ImportHistoryActivity::class.java.getDeclaredField("filterPopupWindow")
            .apply { isAccessible = true }.get(activity) as FilterPopupWindow
        popup.contentView.findViewById<View>(R.id.tv_single).performClick()
        popup.contentView.findViewById<View>(R.id.tv_cancel).performClick()
        SignIn.waitUntil { activity.list.size == 1 }
        assertEquals("Quiz single", activity.list[0].userInput)
        assertEquals("1", activity.questionType)
        assertEquals("2", activity.createType)

        // open → ExerHistoryActivity
        ExerData.rows(activity, list)[0].performClick()
        val next = ExerData.nextStarted(activity)
        assertEquals(ExerHistoryActivity::class.java.name, next.component!!.className)

        // delete after confirming
        ExerData.rows(activity, list)[0].findViewById<View>(R.id.iv_delete).performClick()
        SignIn.settle(500)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_submit).performClick()
        SignIn.waitUntil { activity.list.isEmpty() }
    }
}
