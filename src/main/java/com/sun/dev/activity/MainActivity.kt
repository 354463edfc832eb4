/*
 * Hosts the app's five bottom-tab screens and starts app-wide work when its view is created.
 * onViewCreated styles the system bars and builds a MainFragmentManager that shows one fragment at
 * a time in the container. It then maps radio-button checks to tab indices, fetches VIP data,
 * initializes SparkChain and registers with EventBus. The VIP response is saved through
 * SharedHelper and posted as a RefreshEvent, and a PayEvent returns the user to tab 0. Fragments
 * call back through onFragmentMessage, and activity results are routed by the manager's current
 * index.
 */
package com.sun.dev.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.gyf.immersionbar.ImmersionBar
import com.iflytek.sparkchain.core.SparkChain
import com.iflytek.sparkchain.core.SparkChainConfig
import com.sun.dev.R
import com.sun.dev.base.BaseActivity
import com.sun.dev.bean.VipDataBean
import com.sun.dev.common.MyApplication
import com.sun.dev.event.PayEvent
import com.sun.dev.event.RefreshEvent
import com.sun.dev.fragment.colloquial.ColloquialFragment
import com.sun.dev.fragment.exercise.ExerciseFragment
import com.sun.dev.fragment.home2.Home2Fragment
import com.sun.dev.fragment.mind.MIndFragment
import com.sun.dev.fragment.mine.MineFragment
import com.sun.dev.fragment.mine.MineRepository
import com.sun.dev.fragment.mine.MineVMFactory
import com.sun.dev.fragment.mine.MineViewModel
import com.sun.dev.inter.OnFragmentInteractionListener
import com.sun.dev.util.CodeHttpUtil
import com.sun.dev.util.DensityUtil
import com.sun.dev.util.SharedHelper
import com.sun.dev.util.ToastUtils
import com.sun.dev.util.toast
import com.sun.dev.util.net.RetrofitManager
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity(), OnFragmentInteractionListener {

    companion object

    /**
     * Read only in onResume: when true and ab_main_home is unchecked, that resume selects tab 0
     * and clears the flag.
     */
    private var first: Boolean = false


    /**
     * Time of the last back press that showed the exit hint, in milliseconds; starting at 0 makes
     * the first press always show it.
     */
    private var exitTime = 0L

    /**
     * Positions 0 and 1 get identical styling with dark status-bar font, a white navigation bar
     * and dark navigation icons; any other position changes nothing.
     */
    private fun setImmersionBar(position: Int) {
        when (position) {
            0 ->
                ImmersionBar.with(this)
                    .statusBarDarkFont(true)    //不写默认为false
                    .navigationBarColor(android.R.color.white)
                    .navigationBarDarkIcon(true)
                    .init()
            1 ->
                ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .navigationBarColor(android.R.color.white)
                    .navigationBarDarkIcon(true)
                    .init()
        }
    }

    /**
     * 按两次返回键退出程序
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Only key-down is handled, so each press counts once; the matching key-up falls
                // through to super.
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    // Example: presses at 10000 and 11500 ms differ by 1500, not over 2000, so the
                    // second press finishes; a second press at 12500 would instead show the hint
                    // again and restart the window.
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        toast("再按一次退出程序")//这里可以自己定义你的弹窗效果
                        exitTime = System.currentTimeMillis()
                    } else {
                        finish()
                    }
                    // The press is consumed in both branches so default back handling never also
                    // closes the activity.
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun initContentViewID() = R.layout.activity_main

    private lateinit var mainFragmentManager: MainFragmentManager
    override fun onViewCreated() {
        super.onViewCreated()
        ImmersionBar.with(this)
            .transparentStatusBar()  //透明状态栏，不写默认透明色
            .statusBarDarkFont(false)    //不写默认为false
            .navigationBarColor(android.R.color.white)
            .navigationBarDarkIcon(true)
            .init()
        // Built after the layout exists because it needs the container's id; its init places
        // fragment 0 at once.
        mainFragmentManager = MainFragmentManager(supportFragmentManager, container.id)
        // Button order and list order differ: ab_main_mind1 opens index 2 and ab_main_mind opens
        // index 3.
        rg_main_bottom.setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.ab_main_home1 -> {
                    mainFragmentManager.select(0)
                }
                R.id.ab_main_chat -> {
                    mainFragmentManager.select(1)
                }
                R.id.ab_main_mind -> {
                    mainFragmentManager.select(3)
                }
                R.id.ab_main_mind1 -> {
                    mainFragmentManager.select(2)
                }
                R.id.ab_main_my -> {
                    mainFragmentManager.select(4)
                }

            }
        }
        // The ViewModel is not kept here; the call only creates it in this activity's store for
        // later lookups with the same owner.
        ViewModelProviders.of(this, MineVMFactory(MineRepository(), this))
            .get(MineViewModel::class.java)
        getVipData()
        initSparkChain()
        // Unregistered in onDestroy, so PayEvent delivery ends with the activity.
        EventBus.getDefault().register(this) //初始化EventBus
    }

    override fun onResume() {
        super.onResume()
        // select(0) changes nothing if tab 0 is already shown, because select ignores the current
        // index.
        if (first && !(ab_main_home.isChecked)) {
            mainFragmentManager.select(0)
            ab_main_home.isChecked = true
            first = false
            return
        }
    }

  override fun onDestroy() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)//反注册EventBus
        }
        super.onDestroy()
    }

    /**
     * Runs on the main thread because it touches fragments and views; checking ab_main_home1 fires
     * the listener's select(0), which returns early since lastFragment is already 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PayEvent) {
        mainFragmentManager.select(0)
        ab_main_home1.isChecked =true

    }
    /**
     * Switches among five long-lived fragments with hide and show, so each is created once: 0
     * home, 1 ColloquialFragment, 2 ExerciseFragment, 3 MIndFragment, 4 MineFragment.
     */
    class MainFragmentManager(private val fragmentManager: FragmentManager, private val containerId: Int) {


        /**
         * Index of the fragment now shown; starts at 0 to match what init places.
         */
        private var lastFragment = 0

        var fragments: MutableList<Fragment> = mutableListOf()
        /**
         * Although lazy, init reads it immediately, so it is created during construction.
         */
        val homeFragment by lazy {
            Home2Fragment()
        }
        fun getLastFragment() = lastFragment
        /**
         * Only changes the index; no fragment is hidden or shown.
         */
        fun setLastFragment(lastFragment: Int) {
            this.lastFragment = lastFragment
        }
        init {
            fragments.add(homeFragment)
            fragments.add(ColloquialFragment())
            fragments.add(ExerciseFragment())
            fragments.add(MIndFragment())
            fragments.add(MineFragment()) // 我的
            // Only fragment 0 is attached at start, and replace clears anything the container
            // held.
            fragmentManager.beginTransaction()
                .replace(containerId, fragments[0])
                .commitAllowingStateLoss()
        }
        //动态添加fragment避免每次重新创建
        fun select(position: Int) {
            val trx = fragmentManager.beginTransaction()
            // Example: from 0, select(3) hides fragment 0, adds fragment 3 on its first visit,
            // shows it and sets the index to 3; a later select(0) only hides 3 and shows 0.
            if (lastFragment != position) {
                trx.hide(fragments[lastFragment])
                if (!fragments[position].isAdded) {
                    trx.add(containerId, fragments[position])
                }
                trx.show(fragments[position])
                    .commitAllowingStateLoss()

                lastFragment = position
            }
        }
    }

    /**
     * Kept so a request while the window is showing is ignored; otherwise each call builds a new
     * window.
     */
    private var popupWindow: PopupWindow? = null
    //显示PopWindow
    private fun showPopupWindow() {
        if (popupWindow?.isShowing == true) {
            return
        }
        val layoutInflater: LayoutInflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView: View = layoutInflater.inflate(R.layout.popupwindow_frequency, null, false)
        // Full width and 260 dp tall, converted to pixels for this display.
        popupWindow = PopupWindow(
            contentView,
            LinearLayout.LayoutParams.MATCH_PARENT,
            DensityUtil.dpToPx(this@MainActivity, 260)
        )

        popupWindow!!.animationStyle = R.style.pop_window  //添加渐变效果
        popupWindow!!.showAtLocation(main_layout, Gravity.BOTTOM, 0, 0)  //底部抬起
        popupWindow!!.isFocusable = true
        popupWindow!!.isOutsideTouchable = true // 设置popWindow弹出窗体可点击

        contentView.findViewById<View>(R.id.tv_off).setOnClickListener {
            popupWindow!!.dismiss();
        }
        // Confirm only dismisses the window and shows a retry toast.
        contentView.findViewById<View>(R.id.tv_yes).setOnClickListener {
            popupWindow!!.dismiss();
            Toast.makeText(this, "请稍后重试", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * 301 is the only message acted on; any other value, including null, is ignored.
     */
    override fun onFragmentMessage(message: Int?) {
        if (message == 301){
            showPopupWindow()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are forwarded only to the visible tab at index 0, 1 or 2, and tabs 3 and 4 get
        // none here. homeFragment is the same instance as fragments[0].
        if (mainFragmentManager.getLastFragment() == 0){
            mainFragmentManager.homeFragment.onActivityResult(requestCode, resultCode, data)
        } else if (mainFragmentManager.getLastFragment() == 1) {
            mainFragmentManager.fragments[mainFragmentManager.getLastFragment()].onActivityResult(requestCode, resultCode, data)
        } else if (mainFragmentManager.getLastFragment() == 2) {
            mainFragmentManager.fragments[mainFragmentManager.getLastFragment()].onActivityResult(requestCode, resultCode, data)
        }
    }
     private fun getVipData() {
        // With no network no request is sent, so stored VIP values keep their earlier contents.
        if (!CodeHttpUtil.isNetworkAvailable(this)) {
            ToastUtils.show(this, "网络连接失败，请稍后重试")
            return
        }
        // Work runs on the io scheduler and results arrive on the main thread, so onNext can show
        // toasts and post events.
        RetrofitManager.getVipData().subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<VipDataBean> {
                override fun onSubscribe(d: Disposable) {

                }

                // Empty, so a failed request shows nothing and stores nothing.
                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

                override fun onNext(t: VipDataBean) {
                    // Storage is updated only for code 200 with non-null data; 200 with null data
                    // does nothing.
                    if (t.code == 200) {
                        t.data?.let {
                            // Each field is written through its own SharedHelper.getEdit call.
                            SharedHelper.getEdit { sp -> sp.putString("user_phone", it.phone) }
                            SharedHelper.getEdit { sp -> sp.putInt("vip_type", it.vipType) }
                            SharedHelper.getEdit { sp -> sp.putString("vipTips", it.vipTips) }
                            SharedHelper.getEdit { sp -> sp.putString("vip_date", it.vipDate) }
                            // The posted type is vipType plus 997, so vipType 2 becomes 999; a
                            // missing date or tips becomes an empty string. The event carries
                            // textTips while storage saves vipTips.
                            EventBus.getDefault()
                                .post(
                                    RefreshEvent(t.data?.vipType?.plus(997) ?: 0,  t.data?.vipDate?:"",  t.data?.textTips  ?:""
                                    )
                            )

                        }
                    } else {
                        ToastUtils.show(this@MainActivity, t.msg.toString())
                    }
                }
            })
    }



    /**
     * Passes the application context, not the activity; a nonzero return code is only logged and
     * startup continues.
     */
    fun initSparkChain() {
        var mConfigBuilder = SparkChainConfig.builder()
            .appID("YOUR_APP_ID")
            .apiKey("YOUR_API_KEY")
            .apiSecret("YOUR_API_SECRET")
            .logLevel(1)
        // Runs on every onViewCreated, so a recreated activity calls init again.
        var ret: Int = SparkChain.getInst().init(MyApplication.context, mConfigBuilder)
        if (ret != 0) {
            Log.e("SparkChain", "初始化失败，错误码: " + ret)
        }
    }
}
