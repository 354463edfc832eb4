/*
 * Loads the session list and deletes sessions through the repository, publishing the results into
 * LiveData fields. Each request runs on an IO thread and delivers on the main thread. While it
 * runs, one shared loading dialog is shown; it is created lazily from the current activity. A
 * reply code of 200 counts as success. On the list call any other code opens the login screen, and
 * failures feed sessionListErrorData and a toast.
 */
package com.sun.dev.fragment.colloquial

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sun.dev.R
import com.sun.dev.bean.HomeDialogueListBeanData
import com.sun.dev.dialog.LoadProgressDialog
import com.sun.dev.login.LoginActivity
import com.sun.dev.util.SharedHelper
import com.sun.dev.util.toast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import org.jetbrains.anko.startActivity

class ColloquialViewModel(
    activity: Activity,
    val repository: ColloquialRepository
) : ViewModel() {

    /**
     * The screen in front. The fragment sets it again when its activity is recreated, and the
     * dialog built on the old one is then dropped.
     */
    var activity: Activity = activity
        set(value) {
            if (value !== field) dialog = null
            field = value
        }

    /**
     * Shared by both requests. It is null before the first call and after the activity changes, so
     * the next call builds it on the current screen.
     */
    private var dialog: LoadProgressDialog? = null
    var sessionListData: MutableLiveData<MutableList<HomeDialogueListBeanData>> = MutableLiveData()
    var sessionListErrorData = MutableLiveData<String>()
    var deleteSessionStatus = MutableLiveData<Boolean>()

    fun getDialogueListData() {
        // Needed on every call, because the activity setter may have dropped the old dialog.
        if (null == dialog) {
            dialog =
                LoadProgressDialog(activity, activity.resources.getString(R.string.loading), false)
        }
        repository.getSessionList()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                dialog!!.show()
            }
            .doFinally {
                dialog!!.dismiss()
            }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog!!.dismiss()
                if (it.code == 200) {
                    // Null data publishes null; otherwise observers get a new mutable copy of the
                    // list.
                    sessionListData.value = it.data?.toMutableList()
                } else {
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                }
            }, {
                // A network error (an IOException) keeps the stored account and only shows the
                // error. Any other failure clears the stored account info before opening login. A
                // non-200 reply leaves that info in place.
                sessionListErrorData.value = it.message
                if (it is IOException) {
                    toast(it.message)
                } else {
                    SharedHelper.clearUserAccountInfo()
                    activity.startActivity<LoginActivity>()
                }
                it.printStackTrace()
            })
    }

    fun deleteSession(id: Int) {
        if (null == dialog) {
            dialog =
                LoadProgressDialog(activity, activity.resources.getString(R.string.loading), false)
        }
        repository.deleteSession(id)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                dialog!!.show()
            }
            .doFinally {
                dialog!!.dismiss()
            }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog!!.dismiss()
                // deleteSessionStatus is only ever set to true, so a non-200 reply leaves it
                // unchanged and observers hear only of success.
                if (it.code == 200) {
                    deleteSessionStatus.value = true
                }
            }, {
                // Delete failures only toast; unlike the list call, they never clear the account
                // or open login.
                toast(it.message)
                it.printStackTrace()
            })
    }
}
