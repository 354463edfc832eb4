package com.sun.dev.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel

abstract class BaseMVVMActivity<VB : ViewDataBinding, VM : ViewModel> : AppCompatActivity(), CommonMethod {

    lateinit var bindViews: VB

    lateinit var vm: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout's root must carry the data-binding tag, or setContentView returns null.
        bindViews = DataBindingUtil.setContentView(this, initContentViewID())
        //VM初始化
        vm = initViewModel()
        //设置生命周期管理
        bindViews.lifecycleOwner = this
        onMVVMCreated(savedInstanceState)
    }

    abstract fun initViewModel(): VM

    abstract fun onMVVMCreated(savedInstanceState: Bundle?)
}
