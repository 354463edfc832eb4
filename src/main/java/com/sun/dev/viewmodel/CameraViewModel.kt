/*
 * Fetches the voice list and synthesized voice audio through CameraRepository on an IO thread,
 * with results handled on the main thread. Both calls share one loading dialog, created on first
 * use and then reused, shown on subscribe and dismissed when the stream ends. A voice list reaches
 * observers through voiceData. Any non-200 code or request error shows a toast with the message
 * and opens LoginActivity. Voice audio is written to a file before playback starts.
 */
package com.sun.dev.viewmodel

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
import com.sun.dev.viewrepository.CameraRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CameraViewModel(
    private val activity: Activity,
    private val repository: CameraRepository
) : ViewModel() {

    private lateinit var dialog: LoadProgressDialog

    // 存储语音列表的数据
    var voiceData: MutableLiveData<List<ChooseVoiceBeanListData>> = MutableLiveData()


    // 加载语音列表
    fun getVoiceListData(languageKind: String) {
        // The dialog is built once per view model, so later calls reuse it instead of stacking new
        // ones.
        if (!this::dialog.isInitialized) {
            val loadingText = activity.resources.getString(R.string.loading)
            dialog = LoadProgressDialog(activity, loadingText, false)
        }
        repository.getVoiceList(languageKind)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                dialog.show()
            }.doFinally {
                dialog.dismiss()
            }.unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog.dismiss()
                // On code 200 the list replaces voiceData's value, and every other code leads to
                // the same toast and login screen as a failed request.
                if (it.code == 200) {
                    voiceData.value = it.data!!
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

    // 获取并播放语音内容
    fun playVoiceData(sentence: String, voiceType: String, fileName: String) {
        if (!this::dialog.isInitialized) {
            val loadingText = activity.resources.getString(R.string.loading)
            dialog = LoadProgressDialog(activity, loadingText, false)
        }
        repository.getPlayVoiceContent(sentence, voiceType)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                dialog.show()
            }.doFinally {
                dialog.dismiss()
            }.unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The response body stream is written to fileName first, then a new AACPlayer is
                // started. A failed request is only printed, with no toast or login redirect.
                FileSaverUtils.saveInputStreamToFile(activity, it.byteStream(), fileName)
                // 播放生成的AAC文件
                AACPlayer().playAACStream()
            }, {
                it.printStackTrace()
            })
    }
}
