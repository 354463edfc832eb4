/*
 * Loads the voice list for a language into LiveData, and fetches a sample sentence's audio, saves
 * it to a file and then starts playback. Both requests run on an io thread, deliver results on the
 * main thread, and share one lazily created loading dialog that is shown on subscribe and
 * dismissed when the request ends. A non-200 code or a failed list request shows a toast and opens
 * LoginActivity, while playback errors are only printed.
 */
package com.sun.dev.viewmodel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sun.dev.R
import com.sun.dev.bean.ChooseVoiceBeanListData
import com.sun.dev.dialog.LoadProgressDialog
import com.sun.dev.login.LoginActivity
import com.sun.dev.util.AACPlayer
import com.sun.dev.util.FileSaverUtils
import com.sun.dev.util.toast
import com.sun.dev.viewrepository.ChooseVoiceRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChooseVoiceViewModel(private val activity: Activity, private val repository: ChooseVoiceRepository) :
    ViewModel() {

    /**
     * Observers receive a list only on code 200. It is set with value, which is allowed because of
     * the main-thread observeOn below.
     */
    var voiceData: MutableLiveData<List<ChooseVoiceBeanListData>> = MutableLiveData()

    private lateinit var dialog: LoadProgressDialog

    @SuppressLint("CheckResult")
    fun getVoiceListData(languageKind: String) {
        // The dialog is built once per ViewModel and reused by both requests, so repeated calls
        // don't create extra dialogs.
        if (!::dialog.isInitialized) {
            dialog = LoadProgressDialog(
                activity,
                activity.resources.getString(R.string.loading),
                false
            )
        }
        repository.getVoiceList(languageKind).subscribeOn(Schedulers.io())
            .doOnSubscribe { dialog.show() }
            .doFinally { dialog.dismiss() }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog.dismiss()
                // Any other code, for example 401 or 500, takes the else branch: a toast, then
                // LoginActivity is started while this activity is left open.
                if (it.code == 200) {
                    // If data is null, the !! throws inside onNext, and RxJava's lambda observer
                    // passes that to the error handler below, which also redirects to login.
                    voiceData.value = it.data!!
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
     * 播放测试
     */
    @SuppressLint("CheckResult")
    fun playVoiceData(sentence: String, voiceType: String, fileName: String) {
        if (!::dialog.isInitialized) {
            dialog = LoadProgressDialog(
                activity,
                activity.resources.getString(R.string.loading),
                false
            )
        }
        repository.getPlayVoiceContent(sentence, voiceType).subscribeOn(Schedulers.io())
            .doOnSubscribe { dialog.show() }
            .doFinally { dialog.dismiss() }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The stream is written to fileName before playback starts, in the same
                // main-thread callback.
                FileSaverUtils.saveInputStreamToFile(activity, it.byteStream(), fileName)
                AACPlayer().playAACStream()
            }, { it.printStackTrace() })

    }
}
