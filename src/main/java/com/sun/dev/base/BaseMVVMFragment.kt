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

    lateinit var bindView : VSD

    lateinit var viewModel : VM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val contentView = inflater.inflate(initContentViewID(), container, false)

        // bind returns null when the layout has no data-binding root, and the !! then throws.
        bindView = DataBindingUtil.bind<VSD>(contentView)!!
        //VM初始化
        viewModel = initViewModel()
        //设置生命周期管理
        bindView.lifecycleOwner = this
        return contentView
    }

    abstract fun initViewModel():VM
}
