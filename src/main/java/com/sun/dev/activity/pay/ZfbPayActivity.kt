/*
 * Shows a membership purchase screen. It loads the user's status and a list of packages from the
 * server, lets the user pick a package and Alipay (payType 1) or WeChat Pay (payType 2), and then
 * starts the payment. Paying needs the agreement checkbox; goPay then fetches order data for the
 * selected package through goAli or goWeixin. Alipay runs on a worker thread and passes its result
 * to the main-looper handler, while WeChat results arrive as a BaseResp through EventBus in
 * onMessageEvent. On success, both paths reload the data, show a toast and, 1.5 seconds later,
 * post PayEvent(1) and close the screen.
 */
package com.sun.dev.activity.pay

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.gyf.immersionbar.ImmersionBar
import com.sun.dev.R
import com.sun.dev.activity.TitleWithContentActivity
import com.sun.dev.adapter.VipItemAdapter
import com.sun.dev.base.BaseActivity
import com.sun.dev.bean.PayAliBean
import com.sun.dev.bean.PayWeiXinBean
import com.sun.dev.bean.VipDataBean
import com.sun.dev.dialog.LoadProgressDialog
import com.sun.dev.event.PayEvent
import com.sun.dev.event.RefreshEvent
import com.sun.dev.util.CodeHttpUtil
import com.sun.dev.util.SharedHelper
import com.sun.dev.util.ToastUtils
import com.sun.dev.util.net.RetrofitManager
import com.sun.dev.widget.AppToolBar
import com.sun.dev.widget.LinkTouchMovementMethod
import com.sun.dev.widget.TouchableSpan
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

import kotlin.concurrent.thread

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class ZfbPayActivity : BaseActivity() {

    /**
     * Shared by getData, goAli and goWeixin: each request shows it on subscribe and dismisses it
     * in doFinally, after success or error. It stays null until onViewCreated, hence the ?. calls.
     */
    private var loadProgressDialog: LoadProgressDialog? = null

    /**
     * Holds the package list from getData and the selected index; getIndexData supplies the
     * package that goAli, goWeixin and the button label use.
     */
    private val adapter by lazy { VipItemAdapter() }

    override fun initContentViewID(): Int {
        return R.layout.activity_zfb_pay
    }


    override fun onViewCreated() {
        super.onViewCreated()
        ImmersionBar.setTitleBar(this, findViewById<AppToolBar>(R.id.toolbar_create_session))
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        findViewById<AppToolBar>(R.id.toolbar_create_session).setRightImage(R.mipmap.icon_menu)
        findViewById<AppToolBar>(R.id.toolbar_create_session).findViewById<ImageView>(R.id.toolbar_right).visibility = View.VISIBLE
        // The right-hand menu icon opens PayListActivity.
        findViewById<AppToolBar>(R.id.toolbar_create_session).setRightOnclickListener {
            startActivity<PayListActivity>()
        }
        loadProgressDialog = LoadProgressDialog(this, resources.getString(R.string.loading), false)
        findViewById<AppToolBar>(R.id.toolbar_create_session).setBackOnclickListener {
            finish()
        }
        findViewById<Button>(R.id.login_btn).setOnClickListener {
            // Without the agreement ticked, readXy asks the user to accept it instead of paying.
            if (!findViewById<CheckBox>(R.id.cb_pay_select).isChecked) {
                readXy()
            } else {
                // Blocks repeat taps that would create duplicate orders; goAli and goWeixin
                // re-enable the button in onError and onComplete, goPay when it starts no request.
                findViewById<Button>(R.id.login_btn).isClickable = false
                goPay()
            }
        }
        // Without this movement method, taps on the TouchableSpan in the agreement text would not
        // reach its onClick.
        findViewById<TextView>(R.id.tv_pay_agreement).movementMethod =
            LinkTouchMovementMethod()
        val agreement = spannableString()
        findViewById<TextView>(R.id.tv_pay_agreement).append(agreement)
        // Falls back to an empty label when no "vipTips" value has been saved.
        val vipTips = SharedHelper.getShared().getString("vipTips", "")
        findViewById<TextView>(R.id.tv_vip).text = vipTips
        // Each tap sets payType and then re-applies both boxes, so they act like radio buttons.
        // Tapping the already-checked box would toggle it off, but setPayTypeSelect checks it
        // again.
        findViewById<CheckBox>(R.id.zfb_pay_select).setOnClickListener {
            payType = 1
            setPayTypeSelect()
        }
        findViewById<CheckBox>(R.id.weixin_pay_select).setOnClickListener {
            payType = 2
            setPayTypeSelect()
        }
        // setPayTypeSelect here shows the default payType before any tap; registering with
        // EventBus lets onMessageEvent receive WeChat results.
        getData()
        setPayTypeSelect()
        EventBus.getDefault().register(this)
    }

    /**
     * Derives both boxes from payType: 1 checks only Alipay, 2 checks only WeChat, and any other
     * value unchecks both.
     */
    private fun setPayTypeSelect() {
        findViewById<CheckBox>(R.id.zfb_pay_select).isChecked = payType == 1
        findViewById<CheckBox>(R.id.weixin_pay_select).isChecked = payType == 2
    }

    override fun onDestroy() {
        // Unregisters only if registration happened, so an activity destroyed before onViewCreated
        // finished is not unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BaseResp) {

        // errCode 0 follows the same success path as the Alipay handler. -2 only shows a cancel
        // toast, and any other code shows the response's errStr.
        if (event.errCode == 0) {
            getData()
            ToastUtils.show(this, "支付完成,会员已发放！")
            handler.sendEmptyMessageDelayed(2, 1500)
        } else if (event.errCode == -2) {
            ToastUtils.show(this, "取消支付")
        } else
            ToastUtils.show(this, event.errStr)
    }

    private fun spannableString(): SpannableString {
        //定义说明文字
        val content = resources.getString(R.string.pay_xy)
        // The span covers index 6 to the end of the pay_xy text, so only the first six characters
        // stay plain; all three span colors are colorAccent.
        val spannableString = SpannableString(content)

        val color = resources.getColor(R.color.colorAccent)
        //定义一个span
        spannableString.setSpan(
            object : TouchableSpan(color, color, color) {
                override fun onClick(widget: View) {
                    goReadXy()
                }
            }, 6, content.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannableString
    }

    private fun readXy() {
        // Choosing the positive button ticks the agreement box and calls goPay directly. The
        // negative button only closes the dialog.
        AlertDialog.Builder(this).setMessage(resources.getString(R.string.pay_xy_ts))
            .setNegativeButton("取消", null).setPositiveButton("继续开通") { di, i ->
                findViewById<CheckBox>(R.id.cb_pay_select).isChecked = true
                goPay()
                di.dismiss()
            }.show()
    }

    fun goReadXy() {
        // Opens TitleWithContentActivity with a content_type of 4 and a url extra.
        val params = arrayListOf<Pair<String, Any?>?>(
            "content_type" to 4, "url" to "http://www.company.example/docs/statement.html"
        )
        val intent = Intent(this, TitleWithContentActivity::class.java)
        // copy each parameter into the intent with the matching extra type
        for (pair in params) {
            // The when branches are tested top to bottom and the first match wins: the 4 lands in
            // the Int branch and the url in the String branch. A null pair is skipped, and a null
            // value matches no branch, so it adds no extra.
            if (pair == null) continue
            val name = pair.first
            when (val value = pair.second) {
                is Int -> intent.putExtra(name, value)
                is Byte -> intent.putExtra(name, value)
                is Char -> intent.putExtra(name, value)
                is Short -> intent.putExtra(name, value)
                is Boolean -> intent.putExtra(name, value)
                is Long -> intent.putExtra(name, value)
                is Float -> intent.putExtra(name, value)
                is Double -> intent.putExtra(name, value)
                is String -> intent.putExtra(name, value)
                is CharSequence -> intent.putExtra(name, value)
                is Parcelable -> intent.putExtra(name, value)
                is Array<*> -> intent.putExtra(name, value as Serializable)
                is ArrayList<*> -> intent.putExtra(name, value)
                is Serializable -> intent.putExtra(name, value)
                is BooleanArray -> intent.putExtra(name, value)
                is ByteArray -> intent.putExtra(name, value)
                is ShortArray -> intent.putExtra(name, value)
                is CharArray -> intent.putExtra(name, value)
                is IntArray -> intent.putExtra(name, value)
                is LongArray -> intent.putExtra(name, value)
                is FloatArray -> intent.putExtra(name, value)
                is DoubleArray -> intent.putExtra(name, value)
                is Bundle -> intent.putExtra(name, value)
                is Intent -> intent.putExtra(name, value as Parcelable)
            }
        }
        startActivity(intent)
    }

    private fun getData() {
        // Without a network, it only shows a toast; the labels, package list and saved preferences
        // keep their previous values.
        if (!CodeHttpUtil.isNetworkAvailable(this)) {
            ToastUtils.show(this, "网络连接失败，请稍后重试")
            return
        }
        RetrofitManager
            .getVipData()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { loadProgressDialog?.show() }
            .doFinally { loadProgressDialog?.dismiss() }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<VipDataBean> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: VipDataBean) {
                    // The screen is filled only when code is 200 and data is non-null; any other
                    // code shows the server's msg.
                    if (t.code == 200) {
                        val data = t.data
                        if (data != null) {
                            // vipType 1 gives the member labels, and every other value gives the
                            // trial labels, for both the user line and the expiry line.
                            findViewById<TextView>(R.id.user_t).text =
                                if (data.vipType == 1) "会员用户:" + data.phone else "试用用户:" + data.phone
                            findViewById<TextView>(R.id.user_time).text =
                                if (data.vipType == 1) "会员有效期⾄:" + data.vipDate else "试⽤有效期⾄:" + data.vipDate
                            findViewById<RecyclerView>(R.id.h_list).adapter = adapter
                            adapter.setNewData(data.goodsList)
                            // The listener captures this response's data, so positions index into
                            // the same goodsList the adapter shows. Each getData call replaces
                            // both the list and the listener.
                            adapter.setOnItemClickListener { _, _, position ->
                                val goods = data.goodsList[position]
                                adapter.notifyIndex(position)
                                findViewById<Button>(R.id.login_btn).text =
                                    "确认协议并支付 ¥" + goods.payAmount.toString()
                            }
                            // getIndexData is called only when the list has packages; with an
                            // empty list the button keeps its layout text.
                            if (data.goodsList.isNotEmpty()) {
                                findViewById<Button>(R.id.login_btn).text =
                                    "确认协议并支付 ¥" + adapter.getIndexData().payAmount.toString()
                            }
                            // Saves phone, vip_type and vip_date to shared preferences, where
                            // other screens can read them.
                            SharedHelper.getEdit { sp -> sp.putString("user_phone", data.phone) }
                            SharedHelper.getEdit { sp -> sp.putInt("vip_type", data.vipType) }
                            SharedHelper.getEdit { sp -> sp.putString("vip_date", data.vipDate) }
                            // The event code is 997 plus vipType, e.g. vipType 1 posts
                            // RefreshEvent(998) and vipType 0 posts RefreshEvent(997).
                            EventBus.getDefault().post(RefreshEvent(997 + data.vipType))
                        }
                    } else {
                        ToastUtils.show(this@ZfbPayActivity, t.msg.toString())
                    }
                }

                // Only a toast here; the progress dialog is still dismissed by doFinally.
                override fun onError(e: Throwable) {
                    ToastUtils.show(this@ZfbPayActivity, "网络连接失败，请稍后重试")
                }

                override fun onComplete() {

                }

            })
    }

    private fun goPay() {
        // Both early returns make the button clickable again, because no request will run to
        // re-enable it.
        if (!CodeHttpUtil.isNetworkAvailable(this)) {
            ToastUtils.show(this, "网络连接失败，请稍后重试")
            findViewById<Button>(R.id.login_btn).isClickable = true
            return
        }
        val data = adapter.data
        if (data.isNullOrEmpty()) {
            ToastUtils.show(this, "暂无套餐，请稍后重试")
            findViewById<Button>(R.id.login_btn).isClickable = true
            return
        }
        // A payType other than 1 or 2 starts no request.
        when (payType) {
            1 -> {
                goAli()
            }
            2 -> {
                goWeixin()
            }
        }
    }

    private fun goAli() {
        // Orders the package selected in the adapter, sending its id, name and amount as strings.
        val indexData = adapter.getIndexData()
        RetrofitManager
            .getPayMes(indexData.id.toString(), indexData.goodsName, indexData.payAmount.toString())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { loadProgressDialog?.show() }
            .doFinally { loadProgressDialog?.dismiss() }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<PayAliBean> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: PayAliBean) {
                    if (t.code == 200) {
                        val data = t.data
                        // A null or empty order string launches nothing, and the button is still
                        // re-enabled in onComplete.
                        if (!data.isNullOrEmpty()) {
                            payAli(data)
                        }
                    } else {
                        ToastUtils.show(this@ZfbPayActivity, t.msg.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    findViewById<Button>(R.id.login_btn).isClickable = true
                }

                override fun onComplete() {
                    findViewById<Button>(R.id.login_btn).isClickable = true
                }

            })
    }

    private fun payAli(orderInfo: String) {
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread. Its result map
        // is posted as message 1 to the handler, which runs on the main looper.
        thread {
            val alipay = PayTask(this)
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 1
            msg.obj = result
            handler.sendMessage(msg)
        }
    }

    private fun goWeixin() {
        val indexData = adapter.getIndexData()
        // Besides the package fields, it sends payType as a string, which is always "2" on this
        // path.
        RetrofitManager
            .getPayWeiXinMes(
                indexData.id.toString(),
                indexData.goodsName,
                indexData.payAmount.toString(),
                payType.toString()
            )
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { loadProgressDialog?.show() }
            .doFinally { loadProgressDialog?.dismiss() }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<PayWeiXinBean> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: PayWeiXinBean) {
                    if (t.code == 200) {
                        // payWeiXin is called only when the response carries data, because it
                        // reads every PayReq field from t.data.
                        if (t.data != null) {
                            payWeiXin(t)
                        }
                    } else {
                        ToastUtils.show(this@ZfbPayActivity, t.msg.toString())
                    }
                }

                override fun onError(e: Throwable) {
                    findViewById<Button>(R.id.login_btn).isClickable = true
                }

                override fun onComplete() {
                    findViewById<Button>(R.id.login_btn).isClickable = true
                }

            })
    }

    private fun payWeiXin(wxPayBean: PayWeiXinBean) {
        thread {
            val req = PayReq()
            req.appId = wxPayBean.data.appId //应用ID
            req.partnerId = wxPayBean.data.partnerId // 商户号
            req.prepayId = wxPayBean.data.prepayId //订单id
            req.packageValue = wxPayBean.data.packageValue
            req.nonceStr = wxPayBean.data.nonceStr //随机字符串
            req.timeStamp = wxPayBean.data.timeStamp // 时间戳
            req.sign = wxPayBean.data.sign // 签名
            // The API object is created and registered with the appId taken from the server
            // response before the request is sent.
            val api = WXAPIFactory.createWXAPI(this, req.appId, false)
            api.registerApp(req.appId) // 注册到微信
            // sendReq returns only whether the request was handed to WeChat. The payment result
            // comes later as a BaseResp in onMessageEvent.
            val result = api.sendReq(req)
            Log.i("TAG", "payWeiXin: $result")
        }
    }

    /**
     * Defaults to 2, so WeChat Pay is preselected when the screen opens; goWeixin also sends it to
     * the server.
     */
    var payType: Int = 2

    private val handler: Handler by lazy {
        // Bound to mainLooper, so handleMessage runs on the UI thread even when payAli posts from
        // its worker thread. Message 1 carries an Alipay result, and message 2 closes the screen.
        object : Handler(mainLooper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    1 -> {
                        // msg.obj is the map that payV2 returned in payAli, so message 1 must only
                        // be sent with that payload.
                        val payResult = PayResult(msg.obj as Map<String?, String?>)
                        payResult.result
                        val resultStatus = payResult.resultStatus
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            getData()
                            ToastUtils.show(this@ZfbPayActivity, "支付完成,会员已发放！")
                            // Waits 1.5 seconds so the success toast can be seen before message 2
                            // closes the screen.
                            handler.sendEmptyMessageDelayed(2, 1500)
                        } else {
                            // Clears any other queued Alipay result messages before reporting the
                            // failure.
                            handler.removeMessages(1)
                            ToastUtils.show(this@ZfbPayActivity, "支付失败")
                        }
                    }
                    2 -> {
                        // PayEvent(1) is posted before finish, so subscribers learn of the
                        // completed payment as this screen closes.
                        EventBus.getDefault().post(PayEvent(1))
                        finish()
                    }
                }
            }
        }
    }

}
