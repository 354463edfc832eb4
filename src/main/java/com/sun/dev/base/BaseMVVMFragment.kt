/*
 * Base fragment that, in onCreateView, inflates the initContentViewID layout, wraps it in a data
 * binding and creates its view model through initViewModel.
 */
package com.sun.dev.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel

abstract class BaseMVVMFragment<VSD : ViewDataBinding, VM : ViewModel> : Fragment(), CommonMethod {

    /**
     * The JVM getter is renamed so it does not clash with the explicit getBindView below;
     * viewModel is handled the same way.
     */
    @get:JvmName("bindViewValue")
    lateinit var bindView : VSD

    @get:JvmName("viewModelValue")
    lateinit var viewModel : VM

    // Getter-style access for Kotlin callers (Kotlin can't call a property's JVM getter by name).
    fun getBindView(): VSD = bindView

    fun getViewModel(): VM = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val contentView = inflater.inflate(initContentViewID(), container, false)

        // bind returns null for a layout without data binding, and !! then throws.
        bindView = DataBindingUtil.bind<VSD>(contentView)!!
        //VM初始化
        viewModel = initViewModel()
        //设置生命周期管理
        bindView.lifecycleOwner = this
        return contentView
    }

    abstract fun initViewModel():VM
}
