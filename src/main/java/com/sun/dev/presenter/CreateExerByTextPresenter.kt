/*
 * Sends text-based exam creation or translation requests and fetches text prompts from a remote
 * service, passing results to a BasePresenter.CallBack. createExer posts a JSON body built from
 * the user's text and options, and getText issues a GET with the stored languageKind as a query
 * parameter. Both take the token from SharedHelper, enqueue on a new OkHttp client with 600-second
 * timeouts, and sort replies by the JSON code field: 200 to suc, 301 to areltePop, and anything
 * else to error.
 */
package com.sun.dev.presenter

import android.util.Log
import com.sun.dev.base.BasePresenter
import com.sun.dev.base.BasePresenter.CallBack
import com.sun.dev.util.SharedHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

class CreateExerByTextPresenter : BasePresenter {
    /**
     * Returns the enqueued Call so the caller can cancel it. Cancellation and network failures
     * both end in callBack.error, called on an OkHttp worker thread.
     */
    fun createExer(userInput: String,
                   passage: String,
                   languageKind: String?,
                   level: String,
                   examsNum: String,
                   questionType: String,
                   isHaveAnswer: String,
                   fromExerCreate: Boolean,
                   callBack: CallBack): Call {
    val client = OkHttpClient.Builder()
        .connectTimeout(600, TimeUnit.SECONDS)
        .readTimeout(600, TimeUnit.SECONDS)
        .writeTimeout(600, TimeUnit.SECONDS)
        .build()
    val param = JSONObject()
    // When fromExerCreate is true, level and examsNum are sent to exam/create. Otherwise
    // isHaveAnswer is sent to exam/examTrans. Every request carries passage and the shared fields.
    if (fromExerCreate){
        param.put("level", level)
            .put("examsNum", examsNum)
    }else{
        param.put("isHaveAnswer", isHaveAnswer)
    }
    param.put("userInput", userInput)
        .put("questionType", questionType)
        .put("languageKind",  languageKind.toString())
        .put("nativeLanguageKind", "Chinese")
        .put("passage", passage)

    val url =
        if (fromExerCreate) "https://www.app-service.example/api/exam/create"
        else "https://www.app-service.example/api/exam/examTrans"
    Log.i("createTextExer", "----url----$url")
    Log.i("createTextExer", "----Params----$param")
    val request = Request.Builder()
        .url(url)
        .post(param.toString().toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull()))
        .apply {
            // The header is added only when the stored token is non-null.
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
                    // The body can be consumed only once, so its text is kept in resBody for both
                    // parsing and forwarding.
                    val resBody = response.body?.string()
                    Log.d("Upload", "upload suc: $resBody")
                    // If parsing fails, the empty object gives code 0. The error branch then uses
                    // the body text as the message, since msg is absent.
                    val resJson = runCatching { JSONObject(resBody) }.getOrDefault(JSONObject())
                    if(resJson.optInt("code")==200){
                        callBack.suc(resBody.toString())
                    }else if(resJson.optInt("code")==301){
                        callBack.areltePop(resJson.optString("msg"))
                    }else {
                        callBack.error(resJson.optString("msg", resBody))
                    }
                } else {
                    // An HTTP failure reports only the reason phrase, not the body.
                    Log.e("Upload", "upload failed: ${response.code} - ${response.message}")
                    callBack.error(response.message)
                }
            }
        })
       return examCall
    }

    /**
     * Uses input/get/4 for exercise creation and input/get/2 otherwise. languageKind comes from
     * SharedHelper and defaults to English.
     */
    fun getText(fromExerCreate: Boolean,callBack: CallBack){
        val client = OkHttpClient.Builder()
            .connectTimeout(600, TimeUnit.SECONDS)
            .readTimeout(600, TimeUnit.SECONDS)
            .writeTimeout(600, TimeUnit.SECONDS)
            .build()
        val url =
            (if (fromExerCreate) "https://www.app-service.example/api/input/get/4"
            else "https://www.app-service.example/api/input/get/2")+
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
                // The body is read before checking the status, so an unsuccessful reply forwards
                // its raw text, which may be null, to callBack.error.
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
