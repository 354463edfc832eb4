/*
 * Loads a paged notes list and deletes notes, turning each repository Observable into LiveData
 * updates, callback calls, toasts or a jump to LoginActivity. Requests run on the io scheduler and
 * are handled on the main thread, with one shared LoadProgressDialog shown from subscribe until
 * termination. Every subscription goes into one CompositeDisposable that onCleared clears. Server
 * code 200 updates state, 210 only toasts, and other codes toast too.
 */
package com.sun.dev.fragment.mind

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sun.dev.R
import com.sun.dev.bean.MindListResponse
import com.sun.dev.bean.NoteslistBeanList
import com.sun.dev.dialog.LoadProgressDialog
import com.sun.dev.inter.MyMindCallback
import com.sun.dev.login.LoginActivity
import com.sun.dev.util.toast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class MyMindModel(
    private var repository: MyMindRepository,
    private val listener: MyMindCallback,
    val activity: Activity
) : ViewModel() {

    /**
     * Created lazily by whichever request runs first, then shared by both requests.
     */
    private lateinit var dialog: LoadProgressDialog
    private val disposables = CompositeDisposable()

    var languageData = MutableLiveData<MutableList<NoteslistBeanList>>()

    var data = MutableLiveData<MindListResponse>()
    var delete = MutableLiveData<String>()
    var e301 = MutableLiveData<Int>()

    // 没有更多数据了
    var noLoad = MutableLiveData<Boolean>()

    fun getnotesList(json: String) {
        if (!::dialog.isInitialized) {
            dialog = LoadProgressDialog(activity, activity.resources.getString(R.string.loading), false)
        }
        //相应式框架 ，可订阅多个任务，可指定运行线程
        //可操作UI
        disposables.add(repository.getnotesList(json)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { dialog.show() }
            .doFinally { dialog.dismiss() }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog.dismiss()
                when (it.code) {
                    200 -> {
                        // throws if the request json has no page number
                        JSONObject(json).getInt("pageNum")
                        // Computed before this page is appended: with total 30 and 20 items held
                        // it is false; if either side is null it is true only when both are null.
                        noLoad.value = (it.data?.total == languageData.value?.size)
                        languageData.value?.addAll(it.data!!.list)
                        // A null data or list throws at these !! calls, and RxJava routes that
                        // into the error lambda, which opens LoginActivity.
                        listener.callBack(it.data?.list!!, it.data!!.total)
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
            }))
    }

    fun deleteItem(id: String) {
        if (!::dialog.isInitialized) {
            dialog = LoadProgressDialog(activity, activity.resources.getString(R.string.loading), false)
        }
        //相应式框架 ，可订阅多个任务，可指定运行线程
        //可操作UI
        disposables.add(repository.deleteItem("https://www.notes.example/app/notes/delete/" + id)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { dialog.show() }
            .doFinally { dialog.dismiss() }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog.dismiss()
                when (it.code) {
                    200 -> {
                        // Only success publishes to delete; 210 and other codes just show the
                        // message.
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
            }))
    }

    fun getVipLimit(){
        e301.value = 99
    }

    override fun onCleared() {
        // Disposes pending requests so no handler touches the activity or dialog afterwards.
        disposables.clear()
    }

}
