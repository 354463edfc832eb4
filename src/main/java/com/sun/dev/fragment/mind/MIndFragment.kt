/*
 * Shows a search field above five tabbed pages, each a MyMindFragment given its page index and the
 * current search text. When the keyboard's Go action fires or the field loses focus, the text is
 * posted on EventBus as a SearchEvent together with the index of the page showing. A ViewPager2
 * page-change callback keeps that index in position and copies the field's text into the adapter,
 * so pages created afterwards start with it. TabLayoutMediator builds tabs with custom views, and
 * a selection listener bolds the selected title. The fragment registers with EventBus in onCreate
 * and unregisters in onDestroy.
 */
package com.sun.dev.fragment.mind

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.sun.dev.R
import com.sun.dev.base.BaseMVVMFragment
import com.sun.dev.databinding.FragmentMainMindBinding
import com.sun.dev.event.RefreshEvent
import com.sun.dev.event.SearchEvent
import com.sun.dev.inter.OnFragmentInteractionListener
import com.sun.dev.util.ToastUtils
import com.sun.dev.widget.AppToolBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MIndFragment : BaseMVVMFragment<FragmentMainMindBinding, MindViewModel>(),
    OnFragmentInteractionListener {

    private var mindViewModel: MindViewModel? = null

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var et_sousou: EditText
    override fun initViewModel(): MindViewModel {
        // Scoped to the activity, so other fragments of the same activity share this MindViewModel
        // instance and it survives this fragment being recreated; the factory only runs when no
        // instance exists yet.
        mindViewModel = ViewModelProviders.of(
            requireActivity(), MindVMFactory(
                MindRepository(), requireActivity()
            )
        )
            .get(MindViewModel::class.java)
        return mindViewModel as MindViewModel
    }

    override fun onResume() {
        super.onResume()
        Log.e("MindFragment", "onResume");
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so the check lets this code run
        // again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Index of the selected page, from 0 to 4, starting at 0; each SearchEvent carries it to say
     * which page was showing when the query was sent.
     */
    private var position = 0
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView() is non-null inside onViewCreated; the toolbar is padded for the status bar
        // because the next call makes the status bar transparent.
        ImmersionBar.setTitleBar(activity as Activity?, getView()!!.findViewById<AppToolBar>(R.id.mine_toolbar))
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true)
            .navigationBarColor(android.R.color.black).navigationBarDarkIcon(true).init()
        val etSousou: EditText = view.findViewById(R.id.et_sousou)
        // Only IME_ACTION_GO is handled and consumed by returning true; any other action returns
        // false, so its default handling still runs.
        etSousou.setOnEditorActionListener(OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_GO) { // 执行搜索操作
                val query = etSousou.text.toString()

                EventBus.getDefault().post(SearchEvent(position, query))
                ToastUtils.show(requireContext(),"input"+query)

                // 隐藏软键盘
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
                return@OnEditorActionListener true
            }
            false
        })
        // Losing focus also posts the current text, even when it is empty or was already sent by
        // Go.
        etSousou.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus){
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
                val query = etSousou.text.toString()
                EventBus.getDefault().post(SearchEvent(position, query))
                ToastUtils.show(requireContext(),"input"+query)
            }
        }
        // Kept in a field so the page-change callback can read the text at the moment of the
        // switch.
        this.et_sousou = etSousou
        tabLayout = view.findViewById(R.id.tl_mind_navigation)
        viewPager = view.findViewById(R.id.ns_mind_content)

        // Keeps one page on each side of the visible one created and alive.
        viewPager.offscreenPageLimit = 1;
        // Built on this fragment, so page fragments belong to its child FragmentManager and go
        // with it.
        viewPager.adapter = ViewPagerAdapter(this)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // 在这里处理页面切换事件

                this@MIndFragment.position = position
                // setContent only reaches fragments created after this call. Example: type "abc"
                // on page 0 and swipe to page 1; page 1 was already built because of the offscreen
                // limit, so it keeps the text it was created with.
                val pagerAdapter = viewPager.adapter as ViewPagerAdapter?
                pagerAdapter!!.setContent(et_sousou.text.toString())
            }
        })
        // Titles are in page order and there must be five of them, because the strategy indexes
        // this list with page positions 0 to 4.
        val arrayList = arrayListOf<String>(requireActivity().resources.getString(R.string.mind_gb),requireActivity().resources.getString(R.string.mind_fy),requireActivity().resources.getString(R.string.mind_mine1),requireActivity().resources.getString(R.string.mind_generate1),requireActivity().resources.getString(R.string.mind_mine2))
        val strategy = TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
            // 创建自定义 Tab 项的视图
            val tabView = layoutInflater.inflate(R.layout.tab_custom, null)
            val tabTextView = tabView.findViewById<TextView>(R.id.tab_text)
            // 设置 Tab 文本
            tabTextView.text = arrayList[position]
            tab.setText(arrayList[position]);
            tab.customView = tabView

            tab.select()
        }
        TabLayoutMediator(tabLayout, viewPager, strategy).attach()
        // Added after attach, so the selection made while the tabs were being built fires no
        // callback here, and the first tabs keep tab_custom's default style until they are
        // selected or unselected.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView
                updateTabTextStyle(customView, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView
                updateTabTextStyle(customView, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // The activity is the owner, so this observer stays active for the activity's whole
        // lifetime, not just this fragment's view.
        viewModel.e301.observe(requireActivity() as LifecycleOwner) { };

    }

    /**
     * A null tabView or a missing tab_text turns every line into a no-op. Selected gives bold,
     * 16sp and black; otherwise normal, 14sp and dark gray.
     */
    private fun updateTabTextStyle(tabView: View?, selected: Boolean) {
        val tabTextView = tabView?.findViewById<TextView>(R.id.tab_text)
        // 更新 Tab 文本的样式
        if (selected) {
            // 选中的 Tab 文本样式
            tabTextView?.setTypeface(tabTextView.typeface, Typeface.BOLD)
            tabTextView?.textSize = 16f // 设置文本大小
            // 设置文本颜色

            tabTextView?.setTextColor(resources.getColor(android.R.color.black))
        } else {
            tabTextView?.setTypeface(tabTextView.typeface, Typeface.NORMAL)
            tabTextView?.textSize = 14f // 设置文本大小
            tabTextView?.setTextColor(resources.getColor(android.R.color.darker_gray))
        }
    }

    /**
     * Runs on the main thread and needs the registration made in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        Log.e("MIndFragment", event.number.toString())
    }

    /**
     * Unregistering here, paired with onCreate, keeps the fragment subscribed while its view is
     * destroyed but the fragment itself is kept.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onFragmentMessage(message: Int?) {}
    override fun initContentViewID(): Int {
        return R.layout.fragment_main_mind
    }

    /**
     * Holds five titles but only one fragment, so getCount returns 1 and only index 0 can be
     * paged. fm must not be null, or the !! throws.
     */
    inner class MyPagerAdapter(fm: FragmentManager?) :
        FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragments = ArrayList<Fragment>()
        private val titles = ArrayList<String>()

        init {
            titles.add(requireActivity().resources.getString(R.string.mind_mine))
            titles.add(requireActivity().resources.getString(R.string.mind_generate))
            titles.add(requireActivity().resources.getString(R.string.mind_mine1))
            titles.add(requireActivity().resources.getString(R.string.mind_generate1))
            titles.add(requireActivity().resources.getString(R.string.mind_mine2))

            fragments.add(GenerationMindFragment())
        }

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
     * Every position from 0 to 4 gives a MyMindFragment with that same index; the else branch only
     * matters if getItemCount goes above 5.
     */
    inner class ViewPagerAdapter(fragment: Fragment) :
        FragmentStateAdapter(fragment) {
        private var content = ""


        fun setContent(content: String) {
            this.content = content
        }
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> MyMindFragment(0,content)
                1 -> MyMindFragment(1,content)
                2 -> MyMindFragment(2,content)
                3 -> MyMindFragment(3,content)
                4 -> MyMindFragment(4,content)
                else -> MyMindFragment(4,content)
            }
        }

        /**
         * Must match the number of titles in arrayList, which the tab strategy reads by position.
         */
        override fun getItemCount(): Int = 5
    }
}
