/*
 * Runs the fragment's setup work: it calls doInit, starts a worker HandlerThread and binds
 * mHandler to its looper, then copies the model assets and initializes the engine from the model
 * path. The initialized flag is set only when the copy succeeds and Initialize returns 0. Any
 * other outcome only logs and leaves the flag as it was.
 */
package com.sun.dev.fragment.colloquial

import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import com.alibaba.idst.nui.CommonUtils

internal class ColloquialInitTask(private val fragment: ColloquialFragment) :
    Runnable {
    override fun run() {
        //初始化变量
        fragment.doInit()
        //初始化工作线程
        fragment.mHandlerThread = HandlerThread("process_thread")
        fragment.mHandlerThread?.start()
        // The thread is started first because a HandlerThread's looper is null until the thread is
        // running.
        fragment.mHandler = Handler(
            fragment.mHandlerThread!!.looper)
        //demo默认初始化工作路径和调试方法
        val workpath = CommonUtils.getModelPath(fragment.requireContext())
        Log.i(
            "ColloquialFragment",
            "workpath = $workpath"
        )
        fragment.asset_path = workpath
        //需先拷贝workpath目录到app内部存储，后使用绝对路径初始化
        val ret: Boolean = CommonUtils.copyAssetsData(fragment.requireContext())
        if (ret) {
            Log.i(
                "ColloquialFragment",
                "copy assets data done"
            )
            val result: Int = fragment.Initialize(workpath)
            if (result == 0) {
                fragment.initialized = true
            } else {
                Log.e(
                    "ColloquialFragment",
                    "init failed"
                )
            }
        } else {
            Log.i(
                "ColloquialFragment",
                "copy assets failed"
            )
        }
    }
}
