package com.sun.dev.exercise


import com.sun.dev.util.SharedHelper
import org.robolectric.shadows.ShadowLooper
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import org.json.JSONObject

/** The exercise tests' helpers: a real sign-in on the stand-in backend, and waiting for network answers. */
object ExerTestKit {

    const val PASSAGE = "Tom gets up at six every morning. He walks his dog in the park before breakfast. " +
            "Then he takes the bus to school. His favourite subject is science because he likes doing experiments. " +
            "After school he plays football with his friends."

    /** The text of the last ToastUtil toast (its own layout) or plain toast. */
    fun lastToast(): String? {
        val toast = org.robolectric.shadows.ShadowToast.getLatestToast() ?: return null
        return toast.view?.findViewById<android.widget.TextView>(com.sun.dev.R.id.toast_info)?.text?.toString()
            ?: org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
    }

    /** Makes a set through the app's CreateExerByTextPresenter (create = api/exam/create) and returns the raw JSON answer. */
    fun make(title: String, create: Boolean, type: String, count: String = "2", passage: String = PASSAGE): String {
        val done = java.util.concurrent.CountDownLatch(1)
        var out: String? = null
        com.sun.dev.presenter.CreateExerByTextPresenter().createExer(title, passage, "English", "Esay", count, type, "1", create,
            object : com.sun.dev.base.BasePresenter.CallBack {
                override fun suc(data: Any?) { out = data.toString(); done.countDown() }
                override fun error(data: String?) { done.countDown() }
                override fun areltePop(msg: String) { done.countDown() }
            })
        done.await(20, java.util.concurrent.TimeUnit.SECONDS)
        return out ?: throw AssertionError("no exercise set made")
    }

    /** Runs the main looper until [done] holds (answers arrive on OkHttp threads), at most [maxMs]. */
    fun settle(maxMs: Long = 15_000, done: () -> Boolean = { false }) {
        for (i in 0 until maxMs / 50) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(50)
        }
        ShadowLooper.idleMainLooper()
    }

    private fun post(url: String, body: String): JSONObject {
        val request = okhttp3.Request.Builder().url(url)
            .addHeader("Authorizations", "Bearer " + com.sun.dev.util.SharedHelper.shared.getString("token", ""))
            .post(okhttp3.RequestBody.create("application/json".toMediaTypeOrNull(), body)).build()
        okhttp3.OkHttpClient().newCall(request).execute().use { return JSONObject(it.body!!.string()) }
    }

    /** Whether the backend has this user's answer to the item (it reports the item as tested). */
    fun answered(examId: String): Boolean {
        val items = post("http://www.service.example/app/exam/listAll", "{\"examIds\":[$examId]}").getJSONObject("data").getJSONArray("questionItems")
        return items.length() == 1 && items.getJSONObject(0).getString("isTest") == "1"
    }

    /** Uses up the signed-in user's daily AI allowance, so the next AI call is answered with code 301. */
    fun spendAllowance() {
        repeat(200) {
            if (post("http://www.quizhost.example/quiz/exam/solve", "{\"examId\":\"0\",\"subExamId\":\"0\"}").getInt("code") == 301) return
        }
        throw AssertionError("allowance never ran out")
    }
}
