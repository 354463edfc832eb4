package com.sun.dev.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.sun.dev.R
import com.sun.dev.base.BaseActivity
import com.sun.dev.dialog.LoadProgressDialog
import com.sun.dev.event.RefreshEvent
import com.sun.dev.fragment.mind.GenerationMindFragment
import com.sun.dev.fragment.mind.MyMindFragment1
import com.sun.dev.inter.OnFragmentInteractionListener
import com.sun.dev.util.SharedHelper
import com.sun.dev.widget.AppToolBar
import com.sun.dev.widget.NoScrollViewPager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Hosts a two-tab pager of mind-note fragments, and registers itself as a lifecycle observer so
 * that vip() runs on every resume, and as an EventBus subscriber so that onMessageEvent receives
 * posted RefreshEvents.
 */
class MindNoteActivity : BaseActivity(), OnFragmentInteractionListener, LifecycleObserver {

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: NoScrollViewPager
    private lateinit var tv_chat_model: TextView
    private lateinit var iv_chat_vip: ImageView
    private lateinit var tv_bar_title: TextView
    private lateinit var iv_back: ImageView

    /**
     * Observed in onCreate for as long as this activity's lifecycle lasts; getVipLimit sets it to
     * 5.
     */
    var e301 = MutableLiveData<Int>()
    private var dialog: LoadProgressDialog? = null

    /**
     * Starts a new MindNoteActivity from the given activity; because it is an instance member, the
     * caller needs an existing MindNoteActivity object to call it.
     */
    fun launcher(context: Activity) {
        val intent = Intent().setClass(context, MindNoteActivity::class.java)
        context.startActivity(intent)
    }
    override fun initContentViewID(): Int {
        return R.layout.activity_mind_note
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this registration, the ON_RESUME annotation on vip() has no effect.
        lifecycle.addObserver(this)
        ImmersionBar.setTitleBar(this, findViewById<AppToolBar>(R.id.mine_toolbar))
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .navigationBarColor(android.R.color.black)
            .navigationBarDarkIcon(true)
            .init()
        // EventBus throws if the same subscriber registers twice, so the check guards against a
        // repeated onCreate path.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        tabLayout = findViewById(R.id.tl_mind_navigation1)
        viewPager = findViewById(R.id.ns_mind_content1)
        tv_chat_model = findViewById(R.id.tv_chat_model)
        iv_chat_vip = findViewById(R.id.iv_chat_vip)
        tv_bar_title = findViewById(R.id.tv_bar_title)
        iv_back = findViewById(R.id.iv_back)
        iv_back.onClick { finish() }

        tv_bar_title.setText("思维笔记")
        tv_chat_model.visibility=View.GONE
        iv_chat_vip.visibility=View.GONE

        // With only two pages, a limit of 2 keeps both fragments attached while the user switches
        // tabs.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = MyPagerAdapter(supportFragmentManager)
        tabLayout.setupWithViewPager(viewPager)

        viewPager.currentItem=0

        e301.observe(this, Observer {
            it?.let {
            }
        })

        // This is the last assignment, so the screen opens on index 1, the GenerationMindFragment
        // tab.
        viewPager.currentItem=1
    }

    /**
     * 软件处于激活状态时被调用
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun vip() {
        // Adds 997 to the stored vip_type (default 0) and calls the handler directly rather than
        // posting through EventBus; for example, vip_type 0 gives 997 and vip_type 2 gives 999,
        // and the handler filters out both.
        onMessageEvent(RefreshEvent(SharedHelper.shared.getInt("vip_type", 0) + 997))
    }

    /**
     * Runs on the main thread for posted events, and on the caller's thread when vip() invokes it
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        Log.e("MIndFragment",event.number.toString())
        // 997 and 999 are excluded before the when is reached, so only other numbers, such as 191,
        // get there.
        if (event.number != 999 && event.number != 997) {
            when (event.number) {
                191 -> {
                }
                else -> {
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops a destroyed activity from still receiving events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onFragmentMessage(message: Int?) {
        message?.let {
        }
    }


    /**
     * fm is forced non-null, so passing null throws NullPointerException; with
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches RESUMED.
     */
    inner class MyPagerAdapter(fm: FragmentManager?) :
        FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Both lists are filled in the same order, so index i of each list describes the same tab.
         */
        private val fragments = mutableListOf<Fragment>()
        private val titles = mutableListOf<String>()

        init {
            titles.add(resources.getString(R.string.mind_mine))
            titles.add(resources.getString(R.string.mind_generate))

            fragments.add(MyMindFragment1())
            fragments.add(GenerationMindFragment())
        }

        /**
         * Returns the instance created in init rather than a new one; position must be 0 or 1.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

    /**
     * Creates the dialog at most once and reuses it without showing it, then sets e301 to 5, which
     * reaches the observer from onCreate while the activity is at least STARTED.
     */
    fun getVipLimit(){
            if (dialog == null) {
                dialog = LoadProgressDialog(this, resources.getString(R.string.loading), false)
            }
        e301.value=5
    }


}
