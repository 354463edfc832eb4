/*
 * Shows the user's payment history in a list. Once the view is created, it sets up the title bar
 * and back button, builds a loading dialog and calls getData. getData checks connectivity and then
 * runs RetrofitManager.getHisPay off the main thread. It shows the dialog while the request runs
 * and delivers the result on the main thread. A code of 200 fills the lazily created adapter, and
 * any other code or error is shown as a toast.
 */
package com.sun.dev.activity.pay

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.sun.dev.R
import com.sun.dev.adapter.PayHisListAdapter
import com.sun.dev.base.BaseActivity
import com.sun.dev.bean.PayHisBean
import com.sun.dev.dialog.LoadProgressDialog
import com.sun.dev.util.CodeHttpUtil
import com.sun.dev.util.ToastUtils
import com.sun.dev.util.net.RetrofitManager
import com.sun.dev.widget.AppToolBar
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PayListActivity : BaseActivity() {

    private var loadProgressDialog: LoadProgressDialog? = null

    /**
     * Created on first use, which is the first 200 response.
     */
    private val adapter by lazy {
        PayHisListAdapter()
    }


    override fun onViewCreated() {
        super.onViewCreated()
        ImmersionBar.setTitleBar(this, findViewById<AppToolBar>(R.id.toolbar_v))
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        findViewById<AppToolBar>(R.id.toolbar_v).setBackOnclickListener {
            finish()
        }
        loadProgressDialog = LoadProgressDialog(this, resources.getString(R.string.loading), false)
        getData()
    }

    private fun getData() {
        if (CodeHttpUtil.isNetworkAvailable(this)) {
            // The request runs on the io scheduler. doFinally dismisses the dialog after either
            // onComplete or onError, and observeOn moves the callbacks to the main thread so they
            // can touch views.
            RetrofitManager.getHisPay()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { loadProgressDialog?.show() }
                .doFinally { loadProgressDialog?.dismiss() }
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<PayHisBean> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: PayHisBean) {
                        if (t.code == 200) {
                            val data = t.data
                            if (data != null) {
                                // The adapter is attached to list_v only here, so the list has no
                                // adapter until a 200 response with non-null data arrives.
                                findViewById<RecyclerView>(R.id.list_v).adapter = adapter
                                adapter.setNewData(data)
                            }
                            // The empty view is set on every 200 response, so an empty data list
                            // shows this layout instead of blank space.
                            val emptyView = View.inflate(this@PayListActivity, R.layout.empty_dy_pay_layout, null)
                            adapter.setEmptyView(emptyView)
                        } else {
                            ToastUtils.show(this@PayListActivity, t.msg.toString())
                        }
                    }

                    // Transport failures and exceptions show the same fixed message as the offline
                    // branch.
                    override fun onError(e: Throwable) {
                        ToastUtils.show(this@PayListActivity, "网络连接失败，请稍后重试")
                    }
                })
        } else {
            ToastUtils.show(this, "网络连接失败，请稍后重试")
        }
    }

    /**
     * The layout for this screen must contain toolbar_v and list_v, which are looked up by id
     * above.
     */
    override fun initContentViewID(): Int {
        return R.layout.activity_pay_list
    }
}
