/*
 * Loads the language list, deletes items and runs paged queries, mapping each repository
 * Observable to LiveData, MyMindCallback1 calls, toasts or a jump to LoginActivity. Work runs on
 * the io scheduler and results arrive on the main thread, where each handler first returns early
 * if the activity is finishing. getLanguageListData and deleteItem show a lazily created
 * LoadProgressDialog while they run; queryMind never shows it but dismisses it if an earlier call
 * created it.
 */
package com.sun.dev.fragment.mind

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sun.dev.R
import com.sun.dev.bean.ChooseLanguageBeanListData
import com.sun.dev.bean.MindListResponse
import com.sun.dev.dialog.LoadProgressDialog
import com.sun.dev.inter.MyMindCallback1
import com.sun.dev.login.LoginActivity
import com.sun.dev.util.toast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyMindModel1(
    private var repository: MyMindRepository1,
    private val listener: MyMindCallback1,
    val activity: Activity
) : ViewModel() {

    /**
     * Created by the first of getLanguageListData or deleteItem, so queryMind checks isInitialized
     * before touching it.
     */
    private lateinit var dialog: LoadProgressDialog

    var languageData = MutableLiveData<List<ChooseLanguageBeanListData>>()

    var data = MutableLiveData<MindListResponse>()
    var delete = MutableLiveData<String>()
    /**
     * Holds two distinct values: 301 from a query answered with code 301, and 99 from getVipLimit.
     */
    var e301 = MutableLiveData<Int>()

    fun getLanguageListData() {
        if (!::dialog.isInitialized) {
            dialog = LoadProgressDialog(activity, activity.resources.getString(R.string.loading), false)
        }
        //相应式框架 ，可订阅多个任务，可指定运行线程
        //可操作UI
        repository.getLanguageListData()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { dialog.show() }
            .doFinally { dialog.dismiss() }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog.dismiss()
                // Skips state changes and navigation once the activity is closing, so no toast or
                // login screen starts from a closing screen.
                if (activity.isFinishing) return@subscribe
                when (it.code) {
                    200 -> {
                        // A 200 with null data throws here, and RxJava passes that to the error
                        // lambda, which opens LoginActivity.
                        languageData.value = it.data!!
                    }
                    210 ->{
                        toast(it.msg)
                    }
                    else -> {
                        toast(it.msg)
                        activity.startActivity(Intent(activity, LoginActivity::class.java))
                    }
                }


            }, {
                toast(it.message)
                it.printStackTrace()
                activity.startActivity(Intent(activity, LoginActivity::class.java))
            })
    }

    fun deleteItem(id: String) {
        if (!::dialog.isInitialized) {
            dialog = LoadProgressDialog(activity, activity.resources.getString(R.string.loading), false)
        }
        //相应式框架 ，可订阅多个任务，可指定运行线程
        //可操作UI
        repository.deleteItem(id)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { dialog.show() }
            .doFinally { dialog.dismiss() }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog.dismiss()
                if (activity.isFinishing) return@subscribe
                when (it.code) {
                    200 -> {
                        delete.value = it.msg
                    }
                    210 ->{
                        toast(it.msg)
                    }
                    else -> toast(it.msg)
                }

            }, {
                toast(it.message)
                it.printStackTrace()
            })
    }

    fun queryMind(
        chooseType: Int,
        languageKind: String,
        userType: Int,
        word: String,
        pageSize: Int, pageNum: Int,
        languageZhName: String,
        mindKind: Int
    ) {
        repository.queryMind(
            chooseType, languageKind, userType,
            word, pageSize, pageNum, languageZhName, mindKind
        )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The dialog exists only if getLanguageListData or deleteItem ran first; without
                // the check the lateinit access would throw.
                if (::dialog.isInitialized) dialog.dismiss()
                if (activity.isFinishing) return@subscribe
                when (it.code) {
                    200 -> {
                        // Every 200 answer ends with exactly one callBack, with an empty list when
                        // data is null, so the listener hears back on each 200.
                        if (it.data != null) {
                            data.value = it.data!!
                            listener.callBack(it.data.list)
                        } else {
                            listener.callBack(arrayListOf())
                        }
                    }
                    //暂未查询到结果。
                    201 -> {
                        listener.callBack(arrayListOf())
                        toast(it.msg)
                    }
                    // Code 301 publishes 301 through e301 and passes an empty list to the
                    // listener.
                    301 -> {
                        e301.value = 301
                        listener.callBack(arrayListOf())
                    }
                    else -> toast(it.msg)
                }
            }, {
                toast(it.message)
                it.printStackTrace()
                // Unlike deleteItem's error path, a failed query sends the user to LoginActivity.
                activity.startActivity(Intent(activity, LoginActivity::class.java))
            })
    }

    fun getVipLimit(){
        e301.value = 99
    }
}
