/*
 * Loads either a language list or the full language list through ChooseLanguageRepository and
 * publishes whichever arrives last into the shared languageData. Each request runs on an IO thread
 * with results handled on the main thread. Both methods share one loading dialog that is created
 * on first use, shown on subscribe and dismissed when the stream finishes. A reply whose code is
 * not 200, or any request error, shows a toast with the message and opens LoginActivity.
 */
package com.sun.dev.viewmodel

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sun.dev.R
import com.sun.dev.bean.ChooseLanguageBeanListData
import com.sun.dev.dialog.LoadProgressDialog
import com.sun.dev.login.LoginActivity
import com.sun.dev.util.toast
import com.sun.dev.viewrepository.ChooseLanguageRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChooseLanguageViewModel(
    private val activity: Activity,
    private val repository: ChooseLanguageRepository
) : ViewModel() {

    private lateinit var dialog: LoadProgressDialog

    // 存储语言列表的数据
    var languageData: MutableLiveData<List<ChooseLanguageBeanListData>> = MutableLiveData()


    // 加载语言列表
    fun getLanguageListData() {
        // Either method may run first, so each one checks for the shared dialog and creates it on
        // demand.
        if (!this::dialog.isInitialized) {
            val loadingText = activity.resources.getString(R.string.loading) ?: "加载中"
            dialog = LoadProgressDialog(activity, loadingText, false)
        }
        repository.getLanguageListData()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                dialog.show()
            }.doFinally {
                dialog.dismiss()
            }.unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The dialog is dismissed here as well as in doFinally, and both calls act on the
                // same dialog.
                dialog.dismiss()
                if (it.code == 200) {
                    languageData.value = it.data!!
                } else {
                    toast(it.msg)
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                }
            }, {
                toast(it.message)
                it.printStackTrace()
                activity.startActivity(Intent(activity, LoginActivity::class.java))
            })
    }

    // 加载所有语言列表
    fun getLanguageListAllData() {
        if (!this::dialog.isInitialized) {
            val loadingText = activity.resources.getString(R.string.loading) ?: "加载中"
            dialog = LoadProgressDialog(activity, loadingText, false)
        }
        repository.getLanguageListAllData()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                dialog.show()
            }.doFinally {
                dialog.dismiss()
            }.unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog.dismiss()
                if (it.code == 200) {
                    // This writes to the same LiveData as getLanguageListData, so observers cannot
                    // tell which of the two lists they received.
                    languageData.value = it.data!!
                } else {
                    toast(it.msg)
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                }
            }, {
                // Network or parsing errors take the same path as a non-200 code: a toast, then
                // LoginActivity.
                toast(it.message)
                it.printStackTrace()
                activity.startActivity(Intent(activity, LoginActivity::class.java))
            })
    }
}
