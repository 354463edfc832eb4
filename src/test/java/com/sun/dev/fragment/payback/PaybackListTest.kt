/*
 * Loads the signed-in user's borrow records through ContentViewModel and renders them with
 * ContentRecyclerAdapter in a RecyclerView that no window holds. It then checks each row's state
 * label and one amount.
 */
package com.sun.dev.fragment.payback

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sun.dev.R
import com.sun.dev.adapter.ContentRecyclerAdapter
import com.sun.dev.login.SignIn
import com.sun.dev.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AppTestRunner::class)
class PaybackListTest {

    /** The signed-in user's borrow records come from the server and show one row each, labelled by state. */
    @Test
    fun borrowRecordsAreListedWithTheirState() {
        SignIn.phone("13900000010")
        val vm = ContentVMFactory(ContentRepository()).create(ContentViewModel::class.java)

        vm.getList()
        // The records arrive later, so the test waits for allList to be set.
        SignIn.waitUntil { vm.allList.value != null }

        val list = vm.allList.value!!
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rv = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val adapter = ContentRecyclerAdapter()
        rv.adapter = adapter
        adapter.setNewData(list)
        // Measuring and laying out by hand makes the rows exist; 4000 px of height leaves room for
        // all six.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        val labels = (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.borrow_state).text.toString() }
        // One label per row, in the order the server returned the records.
        assertEquals(listOf("待审核", "审核失败", "已完成", "待打款", "待还款", "已逾期"), labels)
        assertEquals("￥6000", rv.getChildAt(5).findViewById<TextView>(R.id.borrow_money).text.toString())
    }
}
