/*
 * Covers the VIP payment screen, the payment history it links to and the agreement page, under
 * Robolectric against the stub server. openPay builds ZfbPayActivity and waits until the user line
 * has text before a test reads or taps anything. No payment completes: Alipay ends with the
 * failure toast, and a WeChat order is listed unpaid in PayListActivity. Network failure is
 * simulated in two ways: by clearing the active network, or by turning every assembled Observable
 * into an error through RxJavaPlugins.
 */
package com.sun.dev.activity.pay

import android.content.Intent
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.dev.R
import com.sun.dev.activity.TitleWithContentActivity
import com.sun.dev.testing.AppTestRunner
import com.sun.dev.login.SignIn
import com.sun.dev.testing.StubServer
import com.sun.dev.util.SharedHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import android.app.AlertDialog
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import java.io.IOException

/** M2 (VIP centre), M3 (payment history) and the agreement page. */
@RunWith(AppTestRunner::class)
class ZfbPayActivityTest {

    @Before
    fun up() = StubServer.awaitUp()

    private fun openPay(): ZfbPayActivity {
        val activity = Robolectric.buildActivity(ZfbPayActivity::class.java).setup().get()
        SignIn.settle { activity.findViewById<TextView>(R.id.user_t).text.isNotEmpty() }
        return activity
    }

    @Test
    fun showsTrialStatusAndGoods() {
        SignIn.phone("13800000501")
        val activity = openPay()
        // The trial line carries the signed-in phone. Only the prefix of the date line is checked,
        // and that literal must match the screen's characters exactly.
        assertEquals("试用用户:13800000501", activity.findViewById<TextView>(R.id.user_t).text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.user_time).text.startsWith("试⽤有效期⾄:"))
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.h_list).adapter!!.itemCount)
        // Three goods are listed, and the button label carries the price.
        assertEquals("确认协议并支付 ¥18.0", activity.findViewById<Button>(R.id.login_btn).text.toString())
    }

    @Test
    fun alipayEndsUnpaidAndTheUserStaysOnTrial() {
        SignIn.phone("13800000502")
        val activity = openPay()
        activity.findViewById<CheckBox>(R.id.zfb_pay_select).performClick()
        activity.findViewById<Button>(R.id.login_btn).performClick()
        // The agreement is not ticked yet: a dialog asks first, and "继续开通" ticks it and pays.
        val ask = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(activity.getString(R.string.pay_xy_ts), shadowOf(ask).message.toString())
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        SignIn.settle(100)
        // Confirming the dialog ticks the agreement box itself. Payment then goes on and ends with
        // the failure toast awaited below.
        assertTrue(activity.findViewById<CheckBox>(R.id.cb_pay_select).isChecked)
        SignIn.waitUntil { ShadowToast.getTextOfLatestToast() == "支付失败" }
    }

    @Test
    fun wechatOrderIsRecordedUnpaidInTheHistory() {
        SignIn.phone("13800000503")
        val pay = openPay()
        pay.findViewById<CheckBox>(R.id.cb_pay_select).isChecked = true
        pay.findViewById<Button>(R.id.login_btn).performClick()
        // The test waits for the button to be clickable again before opening the history.
        SignIn.settle { pay.findViewById<Button>(R.id.login_btn).isClickable }

        // Drops anything the payment started, so the next started activity read below is the
        // history screen opened by the toolbar button.
        shadowOf(pay).clearNextStartedActivities()
        pay.findViewById<android.view.View>(R.id.toolbar_right).performClick()
        val next = shadowOf(pay).nextStartedActivity
        assertEquals(PayListActivity::class.java.name, next.component!!.className)
        val list = Robolectric.buildActivity(PayListActivity::class.java, next).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.list_v)
        SignIn.settle { (rv.adapter?.itemCount ?: 0) > 0 }
        // Measured and laid out by hand so the first row has a view. The unpaid order shows
        // nothing after the expiry label.
        rv.measure(0, 0); rv.layout(0, 0, 320, 2000)
        val row = rv.getChildAt(0)
        assertEquals("会员类型:月度会员", row.findViewById<TextView>(R.id.tv1).text.toString())
        assertEquals("到期时间:", row.findViewById<TextView>(R.id.tv5).text.toString())
    }

    @Test
    fun payTappedOfflineLeavesTheButtonUsable() {
        SignIn.phone("13800000505")
        val pay = openPay()
        pay.findViewById<CheckBox>(R.id.cb_pay_select).isChecked = true
        // With no active network the tap is refused at once. The toast is read without waiting,
        // and the button stays clickable.
        shadowOf(pay.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        pay.findViewById<Button>(R.id.login_btn).performClick()
        assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast())
        assertTrue(pay.findViewById<Button>(R.id.login_btn).isClickable)
    }

    @Test
    fun historyThatFailsToLoadSaysSo() {
        // Only a login flag and a token are stored, with no stub user, because the request never
        // reaches the server.
        SharedHelper.getEdit { it.putBoolean("is_login", true).putString("token", "t") }
        val timedOut = Observable.error<Any>(IOException("timeout"))
        // The hook replaces every Observable assembled from here on with the error, so the history
        // request fails. The finally block removes the hook so later tests send real requests.
        RxJavaPlugins.setOnObservableAssembly { timedOut } // the request times out
        try {
            Robolectric.buildActivity(PayListActivity::class.java).setup()
            SignIn.waitUntil { ShadowToast.getTextOfLatestToast() == "网络连接失败，请稍后重试" }
        } finally {
            RxJavaPlugins.setOnObservableAssembly(null)
        }
    }

    @Test
    fun screensTakeTheStoredLanguage() {
        val pay = Robolectric.buildActivity(ZfbPayActivity::class.java).setup().get()
        // Built without signing in. The platform cancel label, read through the screen's
        // resources, must come out in the stored language.
        assertEquals("取消", pay.getString(android.R.string.cancel))
    }

    @Test
    fun agreementLinkOpensTheTermsPage() {
        SignIn.phone("13800000504")
        val pay = openPay()
        val text = pay.findViewById<TextView>(R.id.tv_pay_agreement).text as Spanned
        // single() fails unless the agreement text holds exactly one clickable span, and that span
        // is clicked directly.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(pay.findViewById(R.id.tv_pay_agreement))
        val next: Intent = shadowOf(pay).nextStartedActivity
        assertEquals(TitleWithContentActivity::class.java.name, next.component!!.className)
        // The terms page is opened with content_type 4, and its loaded text must be the membership
        // agreement.
        assertEquals(4, next.getIntExtra("content_type", 0))
        val page = Robolectric.buildActivity(TitleWithContentActivity::class.java, next).setup().get()
        val content = page.findViewById<TextView>(R.id.tv_content)
        SignIn.settle { content.text.contains("会员服务协议") }
        assertTrue(content.text.contains("未支付成功的订单不开通会员"))
    }
}
