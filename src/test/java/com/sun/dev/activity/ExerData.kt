package com.sun.dev.activity

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.sun.dev.R
import com.sun.dev.login.SignIn
import org.json.JSONObject
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowToast
import androidx.recyclerview.widget.RecyclerView
import com.sun.dev.base.BasePresenter
import com.sun.dev.manager.SharePreferenceUtils
import com.sun.dev.presenter.BankHistoryPresenter
import com.sun.dev.presenter.CreateExerByTextPresenter
import com.sun.dev.presenter.ExerErrorPresenter
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Exercise sets for the exercise tests, made through the app's own presenters on the stand-in backend. */
object ExerData {
    const val PASSAGE = "Rivers carry water from the mountains to the sea. Farmers use river water for their fields. " +
            "Many cities were built beside large rivers. Boats moved goods along rivers long before roads existed. " +
            "Today people protect rivers so that fish and birds can live there."
    const val IMPORTED = "1. Which animal can fly?\nA. Dog\nB. Bird\nC. Fish\n答案：B\n" +
            "2. What colour is the sky on a clear day?\nA. Blue\nB. Green\nC. Red\n答案：A\n"

    /** Runs one presenter request and waits for its answer: the raw JSON, or "301:msg" / "error:msg". */
    fun call(request: (BasePresenter.CallBack) -> Unit): String {
        val latch = CountDownLatch(1)
        var out = "timeout"
        request(object : BasePresenter.CallBack {
            override fun suc(data: Any?) { out = data.toString(); latch.countDown() }
            override fun error(data: String?) { out = "error:$data"; latch.countDown() }
            override fun areltePop(msg: String) { out = "301:$msg"; latch.countDown() }
        })
        latch.await(30, TimeUnit.SECONDS)
        return out
    }

    /** Creates (create = true, api/exam/create) or imports a set through the app's presenter; returns the raw JSON. */
    fun make(title: String, create: Boolean, type: String = "1", count: String = "2"): String {
        val lang = SharePreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).choosE_LANGUAGE
        val out = call { CreateExerByTextPresenter().createExer(title, if (create) PASSAGE else IMPORTED, lang, "Esay", count, type, "1", create, it) }
        check(out.startsWith("{")) { "set not made: $out" }
        return out
    }

    /** The examIds of a set made by [make], as the server lists them ("[1,2]"). */
    fun examIds(raw: String): String {
        val items = JSONObject(raw).getJSONObject("data").getJSONArray("questionItems")
        return (0 until items.length()).map { items.getJSONObject(it).getInt("examId") }.joinToString(",", "[", "]")
    }

    /** Whether the server lists an item of these examIds as answered (isTest "1"), as the history screen loads them. */
    fun answered(ids: String): Boolean = call { BankHistoryPresenter().getExerDetail(ids, it) }.contains("\"isTest\":\"1\"")

    /** Spends the signed-in user's daily AI allowance on analyses of [examId]; returns the 301 message. */
    fun spendAllowance(examId: String): String {
        repeat(200) {
            val answer = call { ExerErrorPresenter().alanaly(examId, "0", "1", "3", it) }
            if (answer.startsWith("301:")) return answer.removePrefix("301:")
        }
        throw AssertionError("allowance never ran out")
    }

    /** The schemes (http or https) of the requests sent by the OkHttp clients that [block] builds. */
    fun schemes(block: () -> Unit): Set<String> {
        val seen = Collections.synchronizedSet(HashSet<String>())
        val system = ProxySelector.getDefault()
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> { if (uri.scheme.startsWith("http")) seen.add(uri.scheme); return listOf(Proxy.NO_PROXY) }
            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })
        try { block() } finally { ProxySelector.setDefault(system) }
        return seen
    }

    /** The text of the last ToastUtil toast (its own layout) or plain toast. */
    fun lastToast(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        return toast.view?.findViewById<TextView>(R.id.toast_info)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
    }

    /** The activity started last by [activity], waiting for it. */
    fun nextStarted(activity: Activity): Intent {
        SignIn.waitUntil { Shadows.shadowOf(activity).peekNextStartedActivity() != null }
        return Shadows.shadowOf(activity).nextStartedActivity
    }

    /** A private field of an activity (e.g. the popup it holds). */
    fun <T> field(owner: Any, name: String): T =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T

    /** Lays out and returns the row views the list currently shows. */
    fun rows(activity: Activity, list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        SignIn.settle(500)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** A small picture saved as [name] in the app's picture folder, where the picker's gallery lists it. */
    fun savePicture(name: String) {
        val dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.apply { mkdirs() }
        File(dir, name).outputStream().use {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    /** Ticks [name] in the open gallery dialog, confirms the crop [owner] then asks for and hands its result back. */
    fun pickAndCrop(owner: Activity, name: String) {
        val picker = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        checkBoxes(picker.window!!.decorView).first { it.text == name }.isChecked = true
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val cropRequest = Shadows.shadowOf(owner).nextStartedActivityForResult
        assertEquals(CropActivity::class.java.name, cropRequest.intent.component!!.className)
        val crop = Robolectric.buildActivity(CropActivity::class.java, cropRequest.intent).setup().visible().get()
        SignIn.waitUntil { crop.findViewById<ImageView>(R.id.cropImageView).drawable != null }
        crop.findViewById<View>(R.id.im_dui).performClick()
        SignIn.waitUntil { crop.isFinishing }
        Shadows.shadowOf(owner).receiveResult(cropRequest.intent, Activity.RESULT_OK, Shadows.shadowOf(crop).resultIntent)
    }

    private fun checkBoxes(v: View): List<CheckBox> =
        if (v is CheckBox) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { checkBoxes(v.getChildAt(it)) } else emptyList()
}
