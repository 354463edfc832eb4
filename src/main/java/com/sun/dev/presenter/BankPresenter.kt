/*
 * Sends JSON POST requests with a bearer token to a question-bank service, turns list responses
 * into BankEnty items, and downloads files into app storage. load, getExerDetail and outPort each
 * build their own OkHttpClient, queue the call and report through the CallBack methods suc,
 * areltePop and error. Those callbacks run later on an OkHttp worker thread, not on the caller's
 * thread. getData parses a body shaped like {"data":{"list":[...]}} into BankEnty objects.
 * downloadPdf streams a GET response into a file and gives suc the file's absolute path.
 */
package com.sun.dev.presenter

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.sun.dev.base.BasePresenter
import com.sun.dev.base.BasePresenter.CallBack
import com.sun.dev.enty.BankEnty
import com.sun.dev.util.SharedHelper

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONObject

/**
 * Declares no fields, so no state is carried from one call to the next. Each request gets its own
 * client and callback.
 */
class BankPresenter: BasePresenter {



    /**
     * Requests one page of results, at most ten entries, filtered by the given input, level,
     * language, question type and create type. pageNum is sent exactly as given, so whether pages
     * start at 0 or 1 is up to the server.
     */
    fun load(
        pageNum:Int,
        userInput:String, level:String, languageKind:String,
        questionType:String, createType:String, callBack:CallBack) {
        // 10*60 gives 600 seconds each for connect, read and write. A call can wait up to ten
        // minutes before onFailure reports a timeout.
        val client =OkHttpClient.Builder()
            .connectTimeout(10*60, TimeUnit.SECONDS)
            .readTimeout(10*60, TimeUnit.SECONDS)
            .writeTimeout(10*60, TimeUnit.SECONDS)
            .build()
        // JSONObject.put returns the same object, so the chain fills params in place.
        // nativeLanguageKind is always "Chinese" and pageSize is always 10, whatever the caller
        // passes.
        val params = JSONObject()
            params.put("userInput",userInput)
            .put("languageKind",languageKind)
            .put("nativeLanguageKind","Chinese")
            .put("level",level)
            .put("createType",createType)
            .put("questionType",questionType)
            .put("pageNum",pageNum)
            .put("pageSize",10)
        // The full parameter set is written to logcat, including the user's input text.
        Log.i("createTextExer", "----Params----${params}")

            // The builder is kept unbuilt so the token header can still be added below before
            // build is called.
            val request = Request.Builder()
            .url("https://service.example/app/input/examAll")
            .post("application/json;charset=UTF-8".toMediaTypeOrNull().let {
                // If the media type string cannot be parsed, toMediaTypeOrNull yields null and the
                // body is sent without a Content-Type.
                params.toString().toRequestBody(it)
            })

        val token= SharedHelper.shared.getString("token","")
        // Only a null result skips the header. An empty stored token still sends the header with
        // "Bearer " and nothing after it.
        if (token != null) {
            request.addHeader("Authorizations","Bearer ${token}")
        }
         // enqueue returns at once, and the overrides below are called later on a background
         // thread.
         client.newCall(request.build()).enqueue(object : Callback {
            // Network errors, timeouts and cancellation arrive here. error receives the exception
            // message, which can be null.
            override fun onFailure(call: Call, e: IOException) {
                Log.e("onFailure", " error  ---  ${call.request().url}",e)
                callBack.error(e.message)
            }
            override fun onResponse(call: Call, response: Response) {
                Log.e("onResponse", "  ---  ${call.request().url} --- ${call.request().body}")
                // A response body can be read only once, so it is read into content before
                // branching and reused for logging and for every callback.
                val content = response.body?.string()
                if (response.isSuccessful) {
                    Log.d("onResponse", "onResponse suc: $content")
                    val data=runCatching { JSONObject(content) }.getOrDefault(JSONObject())
                    // The HTTP status and the "code" field are checked separately. Code 200 passes
                    // the raw JSON to suc, code 301 passes "msg" to areltePop, and any other code
                    // (or a body that is not JSON) passes "msg", or else the body, to error.
                    if (data.optInt("code")==200){
                        callBack.suc(content)
                    }else if(data.optInt("code")==301){
                        val errMsg=data.optString("msg")
                        callBack.areltePop(errMsg)
                    }
                    else{
                        // When there is no msg field the whole body is used instead. For example,
                        // the body {"code":500} is passed unchanged as the error text.
                        callBack.error(data.optString("msg", content))
                    }
                } else {
                    // For a non-2xx HTTP status the JSON code field is never looked at, and error
                    // receives the raw body text.
                    Log.e("onResponse",
                        "onResponse failed: ${response.code} - ${response.message}"
                    )
                    Log.e("onResponse", "---failed---${content}")
                    callBack.error(content)
                }

            }
        })

    }


    /**
     * Fetches bank details for one inputId, with queryType "2" and page 1 of size 10 fixed. Here
     * the token header is added even when no token is stored. The response goes through the same
     * 200/301/other dispatch as load.
     */
    fun getExerDetail(inputId: String, languageKind: String, callBack: CallBack) {
        val client =OkHttpClient.Builder()
            .connectTimeout(10*60, TimeUnit.SECONDS)
            .readTimeout(10*60, TimeUnit.SECONDS)
            .writeTimeout(10*60, TimeUnit.SECONDS)
            .build()
        val params = JSONObject()
        params.put("inputId",inputId)
            .put("languageKind",languageKind)
            .put("nativeLanguageKind","Chinese")
            .put("queryType","2")
            .put("pageNum",1)
            .put("pageSize",10)
        Log.i("create params", "----Params----${params}")

        val request = Request.Builder()
            .url("https://service.example/app/exam/queryBank")
            .addHeader("Authorizations","Bearer ${SharedHelper.shared.getString("token","")}")
            .post("application/json;charset=UTF-8".toMediaTypeOrNull().let {
                params.toString().toRequestBody(it)
            })
        client.newCall(request.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("onFailure", "onFailure error  ---  ${call.request().url}",e)
                callBack.error(e.message)
            }
            override fun onResponse(call: Call, response: Response) {
                Log.e("onResponse", "  ---  ${call.request().url} --- ${call.request().body}")
                val content = response.body?.string()
                if (response.isSuccessful) {
                    Log.d("onResponse", "onResponse suc: $content")
                    val data=runCatching { JSONObject(content) }.getOrDefault(JSONObject())
                    if (data.optInt("code")==200){
                        callBack.suc(content)
                    }
                    else if(data.optInt("code")==301){
                        val errMsg=data.optString("msg")
                        callBack.areltePop(errMsg)
                    }
                    else{
                        callBack.error(data.optString("msg", content))
                    }
                } else {
                    Log.e("onResponse",
                        "onResponse failed: ${response.code} - ${response.message}"
                    )
                    Log.e("onResponse", "---failed---${content}")
                    callBack.error(content)
                }

            }
        })
    }
    /**
     * Merges the id lists into a request body like:
     * {   "inputIds":[188872],
     * "type":1
     * }
     */
    private fun extExamIds(param:ArrayList<String>):String
    {
        val gson = Gson()
        val allIds=ArrayList<Long>()
        // The TypeToken keeps List<Long> available at runtime, so Gson creates Long elements
        // instead of the Double it uses for untyped numbers.
        val listType: Type = object : TypeToken<List<Long>>() {}.type


        // Each string must be a JSON array of whole numbers. For ["[1,2]", "[3]"], allIds becomes
        // [1, 2, 3]. Duplicates are kept in input order, and a string that is not such an array
        // makes fromJson throw.
        for (ids in param){
           allIds.addAll(gson.fromJson(ids,listType))
        }
        val map= JsonObject()
        map.add("inputIds",gson.toJsonTree(allIds))
        // With the ids above, the returned JSON is {"inputIds":[1,2,3],"type":1}. type is always
        // 1.
        map.addProperty("type",1)
        val json=gson.toJson(map)
        Log.i("com.sun.dev","----tojson-----${json}")
        return json
    }

    /**
     *do out port request
     */
    fun outPort(list:ArrayList<String>, callBack: CallBack) {
        // Posts the merged ids to the download endpoint.
        val client =OkHttpClient.Builder()
            .connectTimeout(10*60, TimeUnit.SECONDS)
            .readTimeout(10*60, TimeUnit.SECONDS)
            .writeTimeout(10*60, TimeUnit.SECONDS)
            .build()

        // extExamIds runs on the calling thread before the request is queued, so its parse
        // exceptions reach the caller of outPort and never reach callBack.
        val data=extExamIds(list)
        Log.i("create params", "----Params----${data}")

        val request = Request.Builder()
            .url("https://service.example/app/exam/download")
            .addHeader("Authorizations","Bearer ${SharedHelper.shared.getString("token","")}")
            .post("application/json;charset=UTF-8".toMediaTypeOrNull().let {
                data.toRequestBody(it)
            })
        client.newCall(request.build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("onFailure", "onFailure error  ---  ${call.request().url}",e)
                callBack.error(e.message)
            }
            override fun onResponse(call: Call, response: Response) {
                Log.e("onResponse", "  ---  ${call.request().url} --- ${call.request().body}")
                val content = response.body?.string()
                if (response.isSuccessful) {
                    Log.d("onResponse", "onResponse suc: $content")
                    val data=runCatching { JSONObject(content) }.getOrDefault(JSONObject())
                    if (data.optInt("code")==200){
                        callBack.suc(content)
                    }
                    else if(data.optInt("code")==301){
                        val errMsg=data.optString("msg")
                        callBack.areltePop(errMsg)
                    }
                    else{
                        callBack.error(data.optString("msg", content))
                    }
                } else {
                    Log.e("onResponse",
                        "onResponse failed: ${response.code} - ${response.message}"
                    )
                    Log.e("onResponse", "---failed---${content}")
                    callBack.error(content)
                }

            }
        })
    }

    /**
     * Reads data.list and maps each element to a BankEnty whose isChecked starts false. An empty
     * list gives an empty ArrayList. It is all-or-nothing: a missing key throws JSONException and
     * a bad timestamp throws DateTimeParseException, so no partial list is returned.
     */
    fun getData(string: String): ArrayList<BankEnty> {
        val results:ArrayList<BankEnty> = ArrayList()
        val data = JSONObject(string).getJSONObject("data")
        val list=data.getJSONArray("list")
        val count=list.length()
        for (i in 0 until  count){
            val item=list.getJSONObject(i)
            val bank=BankEnty()
            bank.id=item.getString("id")
            bank.userInput=item.getString("userInput")
            bank.examIds=item.getString("examIds")
            bank.languageKind=item.getString("languageKind")
            bank.nativeLanguageKind=item.getString("nativeLanguageKind")
            bank.level=item.getString("level")
            // Both time fields must be ISO-8601 strings with an offset. They are cut down to a
            // year, month, day string with Chinese unit characters, using the date in the string's
            // own offset with no zone conversion.
            bank.createTime=OffsetDateTime.parse(item.getString("createTime")).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"))
            bank.updateTime=OffsetDateTime.parse(item.getString("updateTime")).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日"))
            bank.isDelete = item.getString("isDelete")
            bank.questionType=item.getString("questionType")
            bank.pageSize=item.getString("pageSize")
            bank.pageNum=item.getString("pageNum")
            bank.createType=item.getString("createType")
            bank.remark=item.getString("remark")
            bank.isChecked = false
            results.add(bank)
        }
        Log.i("com.sun.dev","data  list  size --- ${results.size}")
        return results
    }

    /**
     * Saves the resource at url under a timestamped name. The network read and the file write both
     * happen on OkHttp's worker thread.
     */
    fun downloadPdf(
        context: Context,
        url:String,
        callBack: CallBack
    ) {
        // Everything after the last slash becomes the name, including any query string. For
        // example, .../file.pdf?x=1 gives file.pdf?x=1.
        val fileName=url.substringAfterLast('/')
        val timestamp=System.currentTimeMillis()
        val nameParts=fileName.split(".")
        // For report.pdf and timestamp 1000, this gives report_1000.pdf. a.b.pdf loses its middle
        // part (a_1000.pdf). A name with no dot repeats itself, so report becomes
        // report_1000.report.
        val localName="${nameParts[0]}_${timestamp}.${nameParts.last()}"
        // The app-specific external files directory is removed when the app is uninstalled and
        // needs no storage permission.
        val file = File(context.getExternalFilesDir(null), localName)
        // This request sends the token under the header name Authorization, while the JSON calls
        // above use Authorizations.
        val request = Request.Builder()
            .url(url)
            .addHeader("Authorization", "Bearer ${SharedHelper.shared.getString("token","")}")
            .get()
            .build()
        OkHttpClient.Builder()
            .connectTimeout(10*60, TimeUnit.SECONDS)
            .readTimeout(10*60, TimeUnit.SECONDS)
            .writeTimeout(10*60, TimeUnit.SECONDS)
            .build().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("onFailure", "onFailure error  ---  ${call.request().url}",e)
                callBack.error(e.message)
            }
            override fun onResponse(call: Call, response: Response) {
                Log.e("onResponse", "  ---  ${call.request().url} --- ${call.request().body}")
                val content = response.body
                // There is no code-field check here: the body of any 2xx response is written to
                // the file as it is.
                if (response.isSuccessful) {
                    if (content!=null){
                        // use closes the response body and the file even if the copy throws; a
                        // failed read or write is passed to error. Data is copied in 4 KB chunks,
                        // and suc gets the local path only after the file is flushed and closed.
                        try {
                            content.use {
                                val inputStream: InputStream = it.byteStream()
                                FileOutputStream(file).use { fileOutputStream ->
                                    val buffer = ByteArray(4 * 1024)
                                    var len: Int
                                    // also stores the byte count in len before the comparison. The
                                    // loop stops at -1 (end of stream), and each write covers only
                                    // the bytes actually read in that chunk.
                                    while (inputStream.read(buffer).also { len = it } != -1) {
                                        fileOutputStream.write(buffer, 0, len)
                                    }
                                    fileOutputStream.flush()
                                    fileOutputStream.close()
                                }
                                inputStream.close()
                                callBack.suc(file.absolutePath)
                            }
                        } catch (e: IOException) {
                            callBack.error(e.message)
                        }
                    }

                } else {
                    Log.e(
                        "onResponse",
                        "onResponse failed: ${response.code} - ${response.message}"
                    )
                    Log.e("onResponse", "---failed---${content}")
                    callBack.error(content.toString())
                }

            }
        })
    }
}
