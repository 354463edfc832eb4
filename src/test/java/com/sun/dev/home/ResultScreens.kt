package com.sun.dev.home

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.sun.dev.bean.NoteslistBeanList
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.util.net.RetrofitManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the Home tab's result-screen tests share. */
object ResultScreens {
    /** Calls [start] from a plain host activity and returns the intent it started. */
    fun started(start: (Activity) -> Unit): Intent {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        return shadowOf(host).nextStartedActivity
    }

    fun clipboard(): String? = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip?.getItemAt(0)?.text?.toString()

    /** The signed-in user's saved notes of one type, read back from the backend. */
    fun notes(noteType: Int): List<NoteslistBeanList> =
        RetrofitManager.getnotesList("""{"noteType":$noteType,"pageNum":1,"pageSize":20,"inputText":""}""").blockingFirst().data!!.list

    /** Spends the signed-in user's daily AI allowance, so the next AI call is answered with code 301. */
    fun useUpAllowance() {
        repeat(200) {
            if (RetrofitManager.contentTranslate(0, "a", "英语", "0").blockingFirst().code == 301) return
        }
        error("no 301 from the backend")
    }

    /** Records the ResultErrorEvents (code 301) the app posts. */
    class Errors {
        val events = mutableListOf<ResultErrorEvent>()

        @Subscribe
        fun on(event: ResultErrorEvent) {
            events.add(event)
        }

        fun <T> during(block: () -> T): T {
            EventBus.getDefault().register(this)
            try {
                return block()
            } finally {
                EventBus.getDefault().unregister(this)
            }
        }
    }
}
