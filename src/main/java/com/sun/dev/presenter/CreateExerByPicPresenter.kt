/*
 * Sends image-based exam creation or translation requests and fetches text prompts from a remote
 * service, reporting each outcome through a BasePresenter.CallBack. uploadImages posts cropped
 * image files plus form fields as one multipart request, and getText issues a GET carrying the
 * stored languageKind. Both read the token from SharedHelper for the Authorizations header, run
 * asynchronously on OkHttp worker threads, and map the reply's JSON code field to suc, areltePop
 * or error.
 */
package com.sun.dev.presenter

import android.util.Log
import com.luck.picture.lib.entity.LocalMedia
import com.sun.dev.base.BasePresenter
import com.sun.dev.base.BasePresenter.CallBack
import com.sun.dev.util.SharedHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

class CreateExerByPicPresenter : BasePresenter {
    /**
     * Builds a new client on each call, with 600-second connect, read and write limits. The
     * returned Call lets the caller cancel, and a cancelled call reaches callBack.error through
     * onFailure. Callbacks run off the main thread.
     */
    fun uploadImages(
    userInput: String,
    languageKind: String?,
    level: String,
    examsNum: String,
    questionType: String,
    isHaveAnswer: String,
    fromExerCreate: Boolean,
    list: ArrayList<LocalMedia>,
    callBack: CallBack
): Call {
    val client = OkHttpClient.Builder()
        .connectTimeout(600, TimeUnit.SECONDS)
        .readTimeout(600, TimeUnit.SECONDS)
        .writeTimeout(600, TimeUnit.SECONDS)
        .build()

    // Each media item adds one part under the repeated name files, read from its cropPath. The
    // text fields are always added, so an empty list still builds a valid body.
    val multipartBuilder = MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .apply {
            // 添加文件参数
            list.forEach { media ->
                val file = File(media.cropPath)
                Log.d("com.sun.dev", "upload pic---- "+" "+file.path)
                addFormDataPart(
                    "files",
                    file.name,
                    file.asRequestBody("image/*".toMediaTypeOrNull()))
            }

            // 添加多个string参数
            if (fromExerCreate){
                addFormDataPart("examsNum", examsNum)
                addFormDataPart("level", level)
            }else{
                addFormDataPart("isHaveAnswer", isHaveAnswer)
            }
            addFormDataPart("questionType", questionType)
            addFormDataPart("userInput", userInput)
            // Kotlin's toString turns a null languageKind into the text null.
            addFormDataPart("languageKind", languageKind.toString())
            addFormDataPart("nativeLanguageKind", "Chinese")
        }

    val requestBody = multipartBuilder.build()
    val url =
        if (fromExerCreate) "https://www.app-service.example/api/exam/imageCreate"
        else "https://www.app-service.example/api/exam/imageTrans"
    Log.i("createTextExer", "----url----$url")
    val request = Request.Builder()
        .url(url)
        .post(requestBody)
        .apply {
            // The header is added only when getString returns a non-null value.
            SharedHelper.shared.getString("token","")?.let {
                addHeader("Authorizations", "Bearer $it")
            }
        }
        .build()
    val examCall =client.newCall(request)
    examCall.enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Log.e("Upload", "upload error  ---  ${call.request().url}", e)
            callBack.error(e.message)
        }
        override fun onResponse(call: Call, response: Response) {
            Log.e("onResponse", "  ---  ${call.request().url}")
            if (response.isSuccessful) {
                val resBody = response.body?.string()
                Log.d("Upload", "upload suc: $resBody")
                // A body that isn't JSON falls back to an empty object, so its code reads as 0 and
                // the call ends in error with the raw body as the message. For example,
                // {"code":301,"msg":"x"} goes to areltePop with x.
                val resJson = runCatching { JSONObject(resBody) }.getOrDefault(JSONObject())
                if(resJson.optInt("code")==200){
                    callBack.suc(resBody.toString())
                }else if(resJson.optInt("code")==301){
                    callBack.areltePop(resJson.optString("msg"))
                }else {
                    callBack.error(resJson.optString("msg", resBody))
                }
            } else {
                // A non-2xx status reports only the HTTP reason phrase, and the body is never
                // read.
                Log.e("Upload", "upload failed: ${response.code} - ${response.message}")
                callBack.error(response.message)
            }
        }
    })
    return examCall
}
    /**
     * Returns the first name= match, or null if there is none. For form-data; name="userId";
     * filename="avatar.jpg" this gives userId. If filename came first, its value would win.
     */
    private fun parseFieldName(contentDisposition: String): String? {
        // 示例 contentDisposition: form-data; name="userId"; filename="avatar.jpg"
        val pattern = Pattern.compile("name\\s*=\\s*[\"']?([^\"';]+)[\"']?")
        val matcher: Matcher = pattern.matcher(contentDisposition)
        return if (matcher.find()) matcher.group(1) else null
    }
    private fun readPartValue(body: RequestBody): String {
        return try {
            // Writes the body into an in-memory buffer and decodes it as UTF-8. An IOException
            // yields a fixed fallback text instead of propagating.
            Buffer().also { body.writeTo(it) }.readUtf8()
        } catch (e: IOException) {
            e.printStackTrace()
            "读取失败"
        }
    }

    /**
     * Uses input/get/3 when fromExerCreate is true and input/get/1 otherwise. It returns nothing,
     * so the caller can't cancel the request.
     */
    fun getText(fromExerCreate: Boolean,callBack: CallBack){
        val client = OkHttpClient.Builder()
            .connectTimeout(600, TimeUnit.SECONDS)
            .readTimeout(600, TimeUnit.SECONDS)
            .writeTimeout(600, TimeUnit.SECONDS)
            .build()
        val url =
            (if (fromExerCreate) "https://www.app-service.example/api/input/get/3"
            else "https://www.app-service.example/api/input/get/1")+
                    "?languageKind="+
                    SharedHelper.shared.getString("languageKind","English")
        Log.i("createTextExer", "----url----$url")
        val request = Request.Builder()
            .url(url)
            .addHeader("Authorizations","Bearer ${SharedHelper.shared.getString("token","")}")
            .get()
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("onFailure", "onFailure error  ---  ${call.request().url}", e)
                callBack.error(e.message)
            }
            override fun onResponse(call: Call, response: Response) {
                Log.e("onResponse", "  ---  ${call.request().url} --- ${call.request().method}")
                // The body is read before the status check so that a failed status can still pass
                // the server's text, possibly null, to callBack.error.
                val resBody = response.body?.string()
                if (response.isSuccessful) {
                    Log.d("onResponse", "onResponse suc: $resBody")
                    val resJson = runCatching { JSONObject(resBody) }.getOrDefault(JSONObject())
                    if(resJson.optInt("code")==200){
                        callBack.suc(resBody.toString())
                    }else if(resJson.optInt("code")==301){
                        callBack.areltePop(resJson.optString("msg"))
                    }else{
                        callBack.error(resJson.optString("msg", resBody))
                    }
                } else {
                    Log.e("onResponse", "onResponse failed: ${response.code} - ${response.message}")
                    Log.e("onResponse", "---failed---$resBody")
                    Log.e("onResponse", "---failed---${call.request().method}")
                    callBack.error(resBody)
                }
            }
        })
    }

}
