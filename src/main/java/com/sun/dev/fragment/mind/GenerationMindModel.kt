/*
 * Exposes server calls for languages, mind maps and download links as LiveData, together with a
 * direct file download. Each Rx request is subscribed on the io scheduler and observed on the main
 * thread, with a progress dialog shown while it runs. A result is dropped if the activity is
 * finishing; otherwise it is routed by its code. 200 publishes the data, 301 posts a
 * ResultErrorEvent on EventBus, and any other code shows a toast with the message. download blocks
 * while it streams a URL to external storage, and posts its toasts through runOnUiThread so it can
 * run on a worker thread.
 */
package com.sun.dev.fragment.mind

import android.app.Activity
import android.content.Intent
import android.os.Environment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sun.dev.R
import com.sun.dev.bean.ChooseLanguageBeanListData
import com.sun.dev.dialog.LoadProgressDialog
import com.sun.dev.entity.Data1Bean
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.login.LoginActivity
import com.sun.dev.util.toast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

import org.greenrobot.eventbus.EventBus

class GenerationMindModel(
    private var repository: GenerationMindRepository,
    val activity: Activity
) : ViewModel() {

    /**
     * dialog is shared by getLanguageListData, getVipLimit and getDownload, and is created only
     * once. Whichever runs first fixes its text: after getVipLimit("x"), getDownload still shows
     * "x". dialogChild serves getMindMap alone.
     */
    private var dialog: LoadProgressDialog? = null
    private var dialogChild: LoadProgressDialog? = null

    var languageData: MutableLiveData<List<ChooseLanguageBeanListData>> =
        MutableLiveData<List<ChooseLanguageBeanListData>>()

    var urlbean: MutableLiveData<Data1Bean> = MutableLiveData<Data1Bean>()
    /**
     * e301 takes 100 from getVipLimit and 301 when getDownload receives code 301.
     */
    var e301: MutableLiveData<Int> = MutableLiveData<Int>()
    var downloadURL: MutableLiveData<String> = MutableLiveData<String>()


    /* 获取语言列表数据 */
    fun getLanguageListData() {

        if (null == dialog) {
            dialog = LoadProgressDialog(activity, activity.resources.getString(R.string.loading), false)
        }

        repository.getLanguageListData()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // doOnSubscribe runs on the thread that calls this method, because subscribeOn
                // signals onSubscribe before it switches to io.
                dialog!!.show()
            }
            .doFinally {
                // doFinally dismisses the dialog on error or disposal as well. On success the
                // dialog is already dismissed in onNext.
                dialog!!.dismiss()
            }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog!!.dismiss()
                // If the activity is finishing, the result is neither published nor toasted.
                if (activity.isFinishing) {
                    return@subscribe
                }
                when (it.code) {
                    200 -> {
                        // If data is null with code 200, the !! throws inside onNext. RxJava then
                        // routes that to the error handler below, which toasts and opens
                        // LoginActivity.
                        languageData.setValue(it.data!!)

                    }
                    301 -> {
                        // A null msg becomes the text "null" through the string template.
                        EventBus.getDefault()
                            .post(ResultErrorEvent("${it.msg}", activity = activity))
                    }
                    210 -> {
                        toast(it.msg)
                    }

                    else -> {
                        toast(it.msg)
                    }
                }

            }, {
                // Any network or parsing error, or an exception thrown in onNext, toasts the
                // message and then starts LoginActivity.
                toast(it.message)
                it.printStackTrace()
                val intent = Intent(activity, LoginActivity::class.java)
                activity.startActivity(intent)
            })
    }

    /* 获取导图数据 */
    fun getMindMap(
        languageKind: String,
        sentence: String,
        mindKind: Int,
        languageZhName: String
    ) {


        if (null == dialogChild) {
            dialogChild = LoadProgressDialog(activity, activity.resources.getString(R.string.generating), false)
        }

        repository.getMindMap(languageKind, sentence, mindKind, languageZhName)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                dialogChild!!.show()
            }
            .doFinally {
                dialogChild!!.dismiss()
            }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialogChild!!.dismiss()
                if (activity.isFinishing) {
                    return@subscribe
                }
                when (it.code) {
                    200 -> {

                        // Unlike the language list, a null data value is published here as it is.
                        urlbean.setValue(it.data)

                    }
                    301 -> {
                        EventBus.getDefault()
                            .post(ResultErrorEvent("${it.msg}", activity = activity))
                    }
                    210 -> {
                        toast(it.msg)
                    }
                    else -> {
                        toast(it.msg)
                    }
                }

            }, {
                // Errors here only toast and log; unlike the other requests, they do not open
                // LoginActivity.
                toast(it.message)
                it.printStackTrace()
            })
    }

    /* 获取会员版限制次数 */
    fun getVipLimit(desc: String) {

        if (null == dialog) {
            dialog = LoadProgressDialog(activity, desc, false)
        }

        // No request is made. Observers of e301 receive 100, and the dialog is only created, never
        // shown.
        e301.setValue(100)
    }


    /* 下载文件 */
    fun download(id: String, xmindName: String) {
        try {
            // id must be a full URL; a malformed one throws and is caught below.
            val url = URL(id)
            val connection = url.openConnection() as HttpURLConnection
            val inputStream: InputStream = connection.getInputStream()
            connection.getContentLength()
            // The target file is fixed under Android/data/com.sun.dev/files in external storage,
            // with xmindName as the file name. Missing parent directories are created first.
            val file =
                File(Environment.getExternalStorageDirectory(), "/Android/data/com.sun.dev/files/$xmindName")
            val dir: File? = file.getParentFile()

            if (dir != null && !dir.exists()) {
                dir.mkdirs() // 创建目录
            }
            val outputStream = FileOutputStream(file)
            val buffer = ByteArray(1024)
            var bytesRead: Int
            // read returns -1 at end of stream. For example, a 2500-byte body is copied as 1024,
            // 1024, then 452 bytes.
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream.write(buffer, 0, bytesRead)
            }
            activity.runOnUiThread {
                toast(activity.resources.getString(R.string.file_already_save) + " sdCard/Android/data/com.sun.dev/files/${xmindName}")
            }

            outputStream.close()
            inputStream.close()
        } catch (e: Exception) {
            // Any failure, including URL, connection or file errors, ends here: the message is
            // toasted on the UI thread and the stack trace is printed.
            activity.runOnUiThread {
                toast(e.message)
            }
            e.printStackTrace()
        }
    }

    fun getDownload(id: String) {

        if (null == dialog) {
            dialog = LoadProgressDialog(activity, activity.resources.getString(R.string.downloading), false)
        }

        repository.getDownload(id)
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
                if (activity.isFinishing) {
                    return@subscribe
                }
                when (it.code) {
                    200 -> {
                        // The link sent by the server is published to downloadURL observers.
                        downloadURL.setValue(it.data)
                    }
                    301 -> {
                        // e301 is set before the event is posted, so observers see 301 as well as
                        // the EventBus error.
                        e301.setValue(301)
                        EventBus.getDefault()
                            .post(ResultErrorEvent("${it.msg}", activity = activity))
                    }
                    210 -> {
                        toast(it.msg)
                    }
                    else -> {
                        toast(it.msg)
                    }
                }

            }, {
                toast(it.message)
                it.printStackTrace()
                val intent = Intent(activity, LoginActivity::class.java)
                activity.startActivity(intent)
            })
    }
}
