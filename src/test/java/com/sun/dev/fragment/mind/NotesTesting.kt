package com.sun.dev.fragment.mind

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sun.dev.bean.MindListResponse
import com.sun.dev.entity.Data1Bean
import com.sun.dev.util.net.RetrofitManager
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The notes area's test helpers: time for the main looper, rows of a list, and maps made on the stand-in backend. */
object NotesTesting {

    /** Runs the main looper (its clock too, for posted delays) until [done] holds, at most [maxMs] of real time. */
    fun settle(maxMs: Long = 10_000, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + maxMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The rows a BaseQuickAdapter list holds (its empty view is not a row). */
    fun rows(rv: RecyclerView): List<*> = (rv.adapter as BaseQuickAdapter<*, *>).data

    /** A laid-out row view of the list, for clicks. */
    fun row(rv: RecyclerView, position: Int): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 4000)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** A mind map made on the backend for the signed-in user, as GenerationMindFragment asks for one. */
    fun makeMap(sentence: String, kind: Int = 0, topic: String = "English"): Data1Bean =
        RetrofitManager.getMindMap(topic, sentence, kind, "Chinese").blockingFirst().data!!

    /** The signed-in user's maps, newest first, as MyMindFragment1 queries them. */
    fun myMaps(): MindListResponse = RetrofitManager.queryMind(1, "", 1, "", 50, 1, "", 0).blockingFirst().data!!

    /** Where the app saves a downloaded .xmind file. */
    fun saved(name: String) = File(android.os.Environment.getExternalStorageDirectory(), "/Android/data/com.sun.dev/files/$name")

    fun texts(view: View): List<String> = when {
        view is android.widget.TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
