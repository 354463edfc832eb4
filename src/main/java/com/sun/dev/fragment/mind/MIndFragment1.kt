/*
 * A fragment that builds an activity-scoped MindViewModel1 through MindVMFactory1 with a new
 * MindRepository1, uses fragment_main_mind1 as its layout, and adds itself as an observer of its
 * own lifecycle; its onResume and onViewCreated only call the base class.
 */
package com.sun.dev.fragment.mind

import android.os.Bundle
import android.view.View

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.tabs.TabLayout
import com.sun.dev.R
import com.sun.dev.base.BaseMVVMFragment
import com.sun.dev.databinding.FragmentMainMind1Binding
import com.sun.dev.widget.NoScrollViewPager

class MIndFragment1 : BaseMVVMFragment<FragmentMainMind1Binding, MindViewModel1>(),
    LifecycleObserver {
    private var mindViewModel: MindViewModel1? = null

    private var tabLayout: TabLayout? = null
    private var viewPager: NoScrollViewPager? = null
    override fun initViewModel(): MindViewModel1 {
        // The factory only runs when the activity has no MindViewModel1 yet; otherwise the
        // existing instance comes back and the new MindRepository1 is left unused.
        mindViewModel = ViewModelProviders.of(
            requireActivity(), MindVMFactory1(
                MindRepository1(), requireActivity()
            )
        )
            .get(MindViewModel1::class.java)
        return mindViewModel as MindViewModel1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun initContentViewID(): Int {
        return R.layout.fragment_main_mind1
    }
}
