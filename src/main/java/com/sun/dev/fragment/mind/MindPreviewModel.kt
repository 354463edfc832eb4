/*
 * Backs the mind preview screen with two download paths and a flag update. getDownload asks
 * MindPreviewRepository for a download record on an IO thread, shows a progress dialog while it
 * runs and, on code 200, publishes the record's data to downloadURL. download treats its id
 * argument as a URL, copies the response body into a file under the app's external files folder
 * and toasts the saved path. getVipLimit builds a loading dialog once and posts 100 to e301. All
 * toasts and LiveData writes target the UI thread.
 */
package com.sun.dev.fragment.mind

import android.content.Intent
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sun.dev.R
import com.sun.dev.dialog.LoadProgressDialog
import com.sun.dev.login.LoginActivity
import com.sun.dev.util.toast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

class MindPreviewModel(
    private val activity: MindPreviewActivity,
    private val repository: MindPreviewRepository
) : ViewModel() {
    /**
     * Null until the first getVipLimit call; that call creates it and later calls reuse it.
     */
    private var dialog: LoadProgressDialog? = null
    /**
     * Created on the first getDownload call; isInitialized guards it because reading a lateinit
     * field before assignment throws.
     */
    private lateinit var selectDialog: LoadProgressDialog
    fun getActivity():MindPreviewActivity{
        return activity
    }

    fun getVipLimit() {
        if (dialog == null)
            dialog = LoadProgressDialog(
                activity,
                activity.resources.getString(R.string.loading),
                false
            )
        // Assigning value must happen on the main thread, so getVipLimit must be called there.
        e301.value = 100
    }

    /**
     * The only write in this class is the constant 100 from getVipLimit.
     */
    var e301: MutableLiveData<Int> = MutableLiveData()

    /**
     * Receives the data field of a response with code 200 from getDownload.
     */
    var downloadURL: MutableLiveData<String> = MutableLiveData()

    fun download(id: String, xmindName: String) {
        try {
            val url = URL(id)
            val conn = url.openConnection() as HttpURLConnection

            val instream = conn.inputStream
            conn.contentLength

            // For xmindName "a.xmind" the target is <external
            // storage>/Android/data/com.sun.dev/files/a.xmind.
            val file = File(
                Environment.getExternalStorageDirectory(),
                "/Android/data/com.sun.dev/files/$xmindName"
            )


            // Missing parent folders are created so the FileOutputStream constructor finds its
            // directory.
            file.parentFile?.let {
                if (!it.exists()) {
                    it.mkdirs()
                }
            }

            val outstream = FileOutputStream(file)
            val buffer = ByteArray(1024)
            var len: Int

            // read returns -1 at end of stream, and only len bytes are written; a 2500-byte body
            // goes out as 1024, 1024 and 452.
            while (instream.read(buffer).also { len = it } != -1) {
                outstream.write(buffer, 0, len)

            }
            // runOnUiThread lets download post toasts even when it runs off the main thread.
            activity.runOnUiThread { toast(activity.resources.getString(R.string.file_already_save) + " sdCard/Android/data/com.sun.dev/files/$xmindName") }
            outstream.close()
            instream.close()

        } catch (e: Exception) {
            // Malformed URLs and I/O failures both end here and show only the exception message.
            activity.runOnUiThread { toast(e.message) }

            e.printStackTrace()

        }
    }

    fun getDownload(id: String) {
        if (!::selectDialog.isInitialized)
            selectDialog = LoadProgressDialog(
                activity,
                activity.resources.getString(R.string.downloading),
                false
            )
        repository.getDownload(id)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { selectDialog.show() }
            .doFinally { selectDialog.dismiss() }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                {
                    selectDialog.dismiss()

                    // Codes 210 and any other non-200 code both just toast the server message.
                    when (it.code) {


                        200 -> {
                            downloadURL.value = it.data
                        }
                        210 -> {
                            toast(it.msg)

                        }
                        else -> {
                            toast(it.msg)
                        }
                    }

                },
                { error ->
                    toast(error.message)
                    error.printStackTrace()
                    // Any stream error, network failures included, sends the user to LoginActivity
                    // after the toast.
                    activity.run {
                        val intent = Intent(
                            this,
                            LoginActivity::class.java
                        )
                        startActivity(intent)
                    }

                }
            )
    }
}
