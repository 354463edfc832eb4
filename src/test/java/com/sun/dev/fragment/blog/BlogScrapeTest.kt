/*
 * Checks that BlogViewModel, made through BlogVMFactory with a BlogRepository and a callback,
 * turns an article list page into BlogBean items. It also checks that BlogReptileAdapter shows
 * their titles in a two-column staggered grid. The page is served by StubServer, which must be up
 * first, and the results reach the test only through the callback.
 */
package com.sun.dev.fragment.blog

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.sun.dev.R
import com.sun.dev.adapter.BlogReptileAdapter
import com.sun.dev.entity.BlogBean
import com.sun.dev.inter.BlogCallback
import com.sun.dev.testing.AppTestRunner
import com.sun.dev.testing.StubServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

@RunWith(AppTestRunner::class)
class BlogScrapeTest {

    /** The article list page is scraped into one BlogBean per article, and the grid shows their titles. */
    @Test
    fun articleListPageBecomesTheTitleGrid() {
        StubServer.awaitUp()
        var got: List<BlogBean>? = null
        val vm = BlogVMFactory(BlogRepository(), object : BlogCallback {
            override fun callBack(mutableList: List<BlogBean>) { got = mutableList }
        }).create(BlogViewModel::class.java)

        vm.getDataByJsoup("https://blog.csdn.net/example_user/article/list/2")
        // Polls up to 300 times at 50 ms apart, about 15 seconds in all, and drains the main
        // looper each round so a callback posted there can run.
        for (i in 0 until 300) { ShadowLooper.idleMainLooper(); if (got != null) break; Thread.sleep(50) }

        // The !! fails the test if the callback never ran in that time.
        val list = got!!
        // Ten articles are expected, numbered 11 to 20 in page order.
        assertEquals(10, list.size)
        assertEquals("学习笔记第11篇：Jetpack ViewModel 生命周期", list[0].title)
        assertEquals("学习笔记第20篇：Retrofit 与 RxJava 配合", list[9].title)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rv = RecyclerView(activity).apply { layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) }
        rv.adapter = BlogReptileAdapter(list)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        // Child 1 is the second item laid out, the 第12篇 title.
        assertEquals("学习笔记第12篇：Kotlin 协程入门", rv.getChildAt(1).findViewById<TextView>(R.id.tv_title).text.toString())
    }
}
