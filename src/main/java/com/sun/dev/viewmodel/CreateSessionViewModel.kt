/*
 * Creates sessions, updates them and clears their context through the repository, with each
 * request running on an io thread and its result observed on the main thread. Create and update
 * both post the returned SessionListBySceneDataBean into createTypeData, so an observer receives
 * either result through the same LiveData. Clearing only shows a toast. One loading dialog,
 * created on first use, is shown on subscribe and dismissed when each request ends.
 */
package com.sun.dev.viewmodel

import android.annotation.SuppressLint
import android.content.Intent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sun.dev.R
import com.sun.dev.activity.CreateSessionActivity
import com.sun.dev.bean.SessionListBySceneDataBean
import com.sun.dev.dialog.LoadProgressDialog
import com.sun.dev.login.LoginActivity
import com.sun.dev.util.toast
import com.sun.dev.viewrepository.CreateSessionRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CreateSessionViewModel(
    private val activity: CreateSessionActivity,
    private val repository: CreateSessionRepository
) :
    ViewModel() {
    /**
     * The LiveData is nullable: a 200 response with null data is posted as null instead of
     * failing, unlike the !! used in ChooseVoiceViewModel.
     */
    var createTypeData: MutableLiveData<SessionListBySceneDataBean?> = MutableLiveData()

    /**
     * The dialog is shared by all three requests, and the isInitialized check in each method
     * creates it on whichever call comes first.
     */
    private lateinit var dialog: LoadProgressDialog

    /**
     * 创建会话
     */
    @SuppressLint("CheckResult")
    fun createNewSession(
        sessionName: String,
        languageKind: String,
        languageZhName: String,
        voiceType: String,
        sessionType: Int
    ) {
        if (!::dialog.isInitialized) {
            dialog = LoadProgressDialog(
                activity,
                activity.resources.getString(R.string.loading),
                false
            )
        }
        repository.createNewSession(
            sessionName,
            languageKind,
            languageZhName,
            voiceType,
            sessionType
        ).subscribeOn(Schedulers.io())
            .doOnSubscribe { dialog.show() }
            .doFinally { dialog.dismiss() }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog.dismiss()
                // A non-200 code shows the server message and opens LoginActivity on top of this
                // CreateSessionActivity without finishing it.
                if (it.code == 200) {
                    createTypeData.value = it.data
                } else {
                    toast(it.msg)
                    val intent = Intent(
                        activity,
                        LoginActivity::class.java
                    )
                    activity.startActivity(intent)
                }
            }, {
                // Any error from the request also sends the user to login, after the stack trace
                // is printed.
                toast(it.message)
                it.printStackTrace()
                val intent = Intent(
                    activity,
                    LoginActivity::class.java
                )
                activity.startActivity(intent)
            })

    }

    /**
     * 修改会话
     */
    @SuppressLint("CheckResult")
    fun sessionUpdate(
        sessionName: String,
        languageKind: String,
        languageZhName: String,
        voiceType: String,
        sessionType: Int,
        sessionId: Int
    ) {
        if (!::dialog.isInitialized) {
            dialog = LoadProgressDialog(
                activity,
                activity.resources.getString(R.string.loading),
                false
            )
        }
        // sessionId selects the session to change, and the other five fields are passed in the
        // same order as in createNewSession.
        repository.sessionUpdate(
            sessionName,
            languageKind,
            languageZhName,
            voiceType,
            sessionType,
            sessionId
        ).subscribeOn(Schedulers.io())
            .doOnSubscribe { dialog.show() }
            .doFinally { dialog.dismiss() }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog.dismiss()
                // Same handling as creation: the updated session replaces whatever createTypeData
                // held before.
                if (it.code == 200) {
                    createTypeData.value = it.data
                } else {
                    toast(it.msg)
                    val intent = Intent(
                        activity,
                        LoginActivity::class.java
                    )
                    activity.startActivity(intent)
                }
            }, {
                toast(it.message)
                it.printStackTrace()
                val intent = Intent(
                    activity,
                    LoginActivity::class.java
                )
                activity.startActivity(intent)
            })

    }

    /**
     * 清除会话上下文
     */
    @SuppressLint("CheckResult")
    fun deleteContextSession(sessionId: Int) {
        if (!::dialog.isInitialized) {
            dialog = LoadProgressDialog(
                activity,
                activity.resources.getString(R.string.loading),
                false
            )
        }
        // Unlike create and update, neither a bad code nor an error redirects to login here; the
        // user only sees a toast.
        repository.deleteContextSession(sessionId).subscribeOn(Schedulers.io())
            .doOnSubscribe { dialog.show() }
            .doFinally { dialog.dismiss() }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog.dismiss()
                if (it.code == 200) {
                    // Success only gives feedback and no LiveData changes, so observers are not
                    // told that the context was cleared.
                    toast("清除上下文成功")
                } else {
                    toast(it.msg)
                }

            }, {
                toast(it.message)
                it.printStackTrace()
            })
    }
}
