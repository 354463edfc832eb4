package com.sun.dev.fragment.colloquial

import android.Manifest
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The speaking tests' side: the tab in an activity, laid-out rows, and the events the app posts. */
object SpeakingTabHost {

    /** The speaking tab shown in an activity, with the microphone allowed. */
    fun openTab(): ColloquialFragment {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().visible().get()
        val fragment = ColloquialFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** Lays out a view that no window measured (a popup's content, a list) so its rows exist. */
    fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    /** The row of [list] at [position], after a layout pass. */
    fun row(list: RecyclerView, position: Int): View {
        layOut(list)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Collects what the app posts on the EventBus while registered. */
    class Events {
        val got = mutableListOf<Any>()
        @Subscribe
        fun on(e: com.sun.dev.event.SaveEvent) { got += e }
        @Subscribe
        fun on(e: com.sun.dev.event.ResultErrorEvent) { got += e }
        @Subscribe
        fun on(e: com.sun.dev.event.RefreshHomeListEvent) { got += e }
        fun register() = apply { EventBus.getDefault().register(this) }
        fun unregister() = EventBus.getDefault().unregister(this)
    }
}
