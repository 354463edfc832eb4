/*
 * Talks to a remote HTTP service to list saved exercise inputs page by page, fetch exam details
 * for a set of ids, request an export, delete an entry and download a file into app-specific
 * storage. Every network method builds its own OkHttp client with 600-second timeouts, adds a
 * bearer token read from SharedHelper and enqueues the call, so results arrive later on an OkHttp
 * background thread. For the JSON endpoints, a reply with HTTP 2xx is routed by its body's "code":
 * 200 goes to suc with the raw body, 301 goes to areltePop with "msg", and anything else goes to
 * error. getData turns the raw body that load hands to suc into BankEnty items, and extExamIds
 * merges id arrays for outPort.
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
 * Holds no fields, so calls share no state and may be made in any order; the one dependency is
 * that getData expects the success body produced by load.
 */
class BankHistoryPresenter : BasePresenter {
    /**
     * Posts the filter fields plus paging to the list endpoint; because pageSize is fixed at 10,
     * pageNum picks which 10-entry slice the server returns.
     */
    fun load(
        pageNum: Int,
        userInput: String,
        level: String,
        languageKind: String,
        questionType : String,
        createType : String,
        callBack: CallBack
    ) {
        // Connect, read and write each allow 600 seconds, so a stalled server can hold the call
        // for up to ten minutes before onFailure fires.
        val client = OkHttpClient.Builder()
            .connectTimeout(600, TimeUnit.SECONDS)
            .readTimeout(600, TimeUnit.SECONDS)
            .writeTimeout(600, TimeUnit.SECONDS)
            .build()


        // JSONObject.put returns the same object, which lets the body be built in one chain;
        // nativeLanguageKind is always sent as "Chinese" whatever the caller passes.
        val params = JSONObject()
            .put("userInput", "$userInput")
            .put("languageKind", "${languageKind}")
            .put("nativeLanguageKind", "Chinese")
            .put("level", level)
            .put("createType", createType)
            .put("questionType", questionType)
            .put("pageNum", pageNum)
            .put("pageSize", 10)

        Log.i("createTextExer", "----Params----$params")
        val request = Request.Builder()
            .url("https://www.service.example/app/input/listAll")
            .post(
                params.toString().toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
            )

        // Falls back to an empty string when no token has been saved.
        val token = SharedHelper.shared.getString("token", "")
        if (token != null) {
            request.addHeader("Authorizations", "Bearer $token")
        }

        // enqueue returns at once and runs the callbacks on an OkHttp worker thread, so CallBack
        // implementations that touch views must switch to the main thread themselves.
        client
            .newCall(request.build())
            .enqueue(object : Callback {

                // Reached for transport problems such as connection errors, timeouts or
                // cancellation; e.message can be null, and error receives it unchanged.
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("onFailure", "onFailure error  ---  ${call.request().url}", e)
                    callBack.error(e.message)
                }

                override fun onResponse(call: Call, response: Response) {
                    Log.e(
                        "onResponse",
                        "  ---  " + call.request().url + " --- " + call.request().body
                    )
                    // The body can be read as a string only once, so the text is kept here and
                    // reused for logging and for the callback.
                    var resp = response.body?.string()
                    if (response.isSuccessful) {
                        Log.d("onResponse", "onResponse suc: $resp")
                        // A body that is null or not a JSON object becomes an empty JSONObject
                        // instead of throwing; optInt then yields 0, so for a body "OK" the call
                        // ends in error("OK").
                        val respJson = runCatching { JSONObject(resp) }.getOrDefault(JSONObject())
                        // This is the service's own status inside the body, separate from the HTTP
                        // status checked just above.
                        val code: Int = respJson.optInt("code")
                        if (code == 200) {
                            callBack.suc(resp)
                        } else if (code == 301) {
                            // 301 here arrives inside a 2xx reply, so it is a service code and not
                            // an HTTP redirect; only its message is passed on.
                            callBack.areltePop(respJson.optString("msg"))
                        } else {
                            callBack.error(respJson.optString("msg", resp))
                        }
                    } else {
                        // 失败
                        Log.e("onResponse", "onResponse failed: ${response.code} - ${response.message}")
                        Log.e("onResponse", "---failed---" + resp)
                        // For a non-2xx reply the raw body text, possibly null, becomes the error
                        // message.
                        callBack.error(resp)
                    }
                }
            })

    }


    /**
     * Takes a JSON array string such as "[3,7]" and posts it as {"examIds":[3,7]}; a malformed
     * string makes Gson throw on the caller's thread before any request is sent.
     */
    fun getExerDetail(
        examIds : String,
        callBack: CallBack
    ) {
        val client = OkHttpClient.Builder()
            .connectTimeout(600, TimeUnit.SECONDS)
            .readTimeout(600, TimeUnit.SECONDS)
            .writeTimeout(600, TimeUnit.SECONDS)
            .build()

        val gson = Gson()

        // The anonymous TypeToken subclass keeps the List<Long> type at runtime, so Gson builds
        // Long values instead of its default Double for bare numbers.
        val ids: List<Long> = gson.fromJson(examIds, object: TypeToken<List<Long>>(){}.type)
        val params = JsonObject().apply {
            val ele = gson.toJsonTree(ids)
            add("examIds", ele)
        }

        // Serialising the Gson tree gives the exact text used as the request body and the log
        // line.
        val strParams = gson.toJson(params)
        Log.i("create params", "----Params----$strParams")
        val request = Request.Builder()
            .url("https://www.service.example/app/exam/listAll")
            .addHeader("Authorizations", "Bearer ${SharedHelper.shared.getString("token", "")}")
            .post(strParams.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())).build()


        client
            .newCall(request)
            .enqueue(object : Callback {

                override fun onFailure(call: Call, e: IOException) {
                    Log.e("onFailure", "onFailure error  ---  ${call.request().url}", e)
                    callBack.error(e.message)
                }

                override fun onResponse(call: Call, response: Response) {
                    Log.e(
                        "onResponse",
                        "  ---  " + call.request().url + " --- " + call.request().body
                    )
                    var resp = response.body?.string()
                    if (response.isSuccessful) {
                        Log.d("onResponse", "onResponse suc: $resp")
                        val respJson = runCatching { JSONObject(resp) }.getOrDefault(JSONObject())
                        val code: Int = respJson.optInt("code")
                        if (code == 200) {
                            callBack.suc(resp)
                        } else if (code == 301) {
                            callBack.areltePop(respJson.optString("msg"))
                        } else {
                            callBack.error(respJson.optString("msg", resp))
                        }
                    } else {
                        // 失败
                        Log.e("onResponse", "onResponse failed: ${response.code} - ${response.message}")
                        Log.e("onResponse", "---failed---" + resp)
                        callBack.error(resp)
                    }
                }
            })
    }

    /**
     * Each entry is a JSON id array; all are appended in order with duplicates kept, so
     * ["[1,2]","[2,5]"] yields {"examIds":[1,2,2,5],"type":0} and an empty list yields
     * {"examIds":[],"type":0}.
     */
    private fun extExamIds(param: ArrayList<String>, ): String {
        val gson = Gson()
        val idList = ArrayList<Long>()
        // The same list type is reused for every entry, so each string must parse as an array of
        // numbers.
        val listType: Type = object : TypeToken<List<Long?>?>(){}.type

        for (ids in param) {
            idList.addAll(gson.fromJson(ids, listType))
        }

        val exportParams = JsonObject().apply {
            add("examIds", gson.toJsonTree(idList))
            addProperty("type", 0)
        }.run {
            gson.toJson(this)
        }

        return exportParams
    }

    /**
     * Sends the merged ids to the download endpoint and, on business code 200, hands the JSON body
     * text to suc; it writes no file itself.
     */
    fun outPort(
        list: ArrayList<String>,
        callBack: CallBack
    ) {
        val client = OkHttpClient.Builder()
            .connectTimeout(600, TimeUnit.SECONDS)
            .readTimeout(600, TimeUnit.SECONDS)
            .writeTimeout(600, TimeUnit.SECONDS)
            .build()

        // Built before the client call, so a parse error in any entry throws here and no request
        // is made.
        val strParams = extExamIds(list)

        Log.i("create params", "----Params----$strParams")
        val request = Request.Builder()
            .url("https://www.service.example/app/exam/download")
            .addHeader("Authorizations", "Bearer ${SharedHelper.shared.getString("token", "")}")
            .post(strParams.toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())).build()


        client
            .newCall(request)
            .enqueue(object : Callback {

                override fun onFailure(call: Call, e: IOException) {
                    Log.e("onFailure", "onFailure error  ---  ${call.request().url}", e)
                    callBack.error(e.message)
                }

                override fun onResponse(call: Call, response: Response) {
                    Log.e(
                        "onResponse",
                        "  ---  " + call.request().url + " --- " + call.request().body
                    )
                    var resp = response.body?.string()
                    if (response.isSuccessful) {
                        Log.d("onResponse", "onResponse suc: $resp")
                        val respJson = runCatching { JSONObject(resp) }.getOrDefault(JSONObject())
                        val code: Int = respJson.optInt("code")
                        if (code == 200) {
                            callBack.suc(resp)
                        } else if (code == 301) {
                            callBack.areltePop(respJson.optString("msg"))
                        } else {
                            callBack.error(respJson.optString("msg", resp))
                        }
                    } else {
                        // 失败
                        Log.e("onResponse", "onResponse failed: ${response.code} - ${response.message}")
                        Log.e("onResponse", "---failed---" + resp)
                        callBack.error(resp)
                    }
                }
            })
    }


    /**
     * Expects {"data":{"list":[...]}}; getString and getJSONObject throw JSONException on a
     * missing key, so one incomplete item aborts the whole parse, and numeric fields come back as
     * their string form.
     */
    fun getData(string: String): ArrayList<BankEnty> {
        val results = ArrayList<BankEnty>()
        val json = JSONObject(string)
        val dataArray = json.getJSONObject("data").getJSONArray("list")
        // The range excludes length(), so an empty "list" returns an empty result.
        for (index in 0..< dataArray.length()) {
            val item = dataArray.getJSONObject(index)
            val bank = BankEnty()
            bank.id = item.getString("id")
            bank.userInput = item.getString("userInput")
            bank.examIds = item.getString("examIds")
            bank.languageKind = item.getString("languageKind")
            bank.nativeLanguageKind = item.getString("nativeLanguageKind")
            bank.level = item.getString("level")
            // OffsetDateTime.parse needs an ISO-8601 value with an offset; formatting keeps the
            // wall-clock time at that offset, drops the offset and does not convert to the
            // device's zone.
            bank.createTime = (OffsetDateTime.parse(item.getString("createTime"))
                .format(DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm:ss")))
            bank.updateTime = (OffsetDateTime.parse(item.getString("updateTime"))
                .format(DateTimeFormatter.ofPattern("yyyy年MM月dd日 HH:mm:ss")))
            bank.isDelete = item.getString("isDelete")
            bank.questionType = item.getString("questionType")
            bank.pageSize = item.getString("pageSize")
            bank.pageNum = item.getString("pageNum")
            bank.createType = item.getString("createType")
            // Every parsed item starts unselected.
            bank.checked = false
            results.add(bank)
        }

        Log.i("com.sun.dev", "data  list  size --- ${results.size}")
        return results
    }

    /**
     * Downloads the given URL into the app's external files directory and reports the saved file's
     * absolute path through suc instead of response text.
     */
    fun downloadPdf(context: Context, url : String, callBack: CallBack) {
        val name = url.substringAfterLast('/')
        // With name "report.pdf" and time 1700, fName becomes "report_1700.pdf"; a name without a
        // dot such as "file" gives "file_1700.file", because split returns the whole name as both
        // first and last part.
        val timestamp = System.currentTimeMillis()
        // Insert a timestamp before the extension so downloads don't overwrite each other
        val fName = name.split(".")[0] + "_" + timestamp + "." + name.split(".").last()

        // getExternalFilesDir(null) is storage private to the app, so writing there needs no
        // storage permission.
        val file = File(context.getExternalFilesDir(null), fName)
        val request = Request.Builder()
            .url(url)
            .addHeader("Authorization", "Bearer ${SharedHelper.shared.getString("token", "")}")
            .get()
            .build()

        val client = OkHttpClient.Builder()
            .connectTimeout(600, TimeUnit.SECONDS)
            .readTimeout(600, TimeUnit.SECONDS)
            .writeTimeout(600, TimeUnit.SECONDS)
            .build()

        client
            .newCall(request)
            .enqueue(object : Callback {

                override fun onFailure(call: Call, e: IOException) {
                    Log.e("onFailure", "onFailure error  ---  ${call.request().url}", e)
                    callBack.error(e.message)
                }

                override fun onResponse(call: Call, response: Response) {
                    Log.e(
                        "onResponse",
                        "  ---  " + call.request().url + " --- " + call.request().body
                    )
                    // The body is kept as a stream and not read into a string, so large files are
                    // copied without being held in memory.
                    var resp = response.body
                    if (response.isSuccessful) {
                        try {
                            // use closes the response body when the block ends, whether it
                            // finishes normally or throws.
                            resp?.use {
                                val inputStream = resp?.byteStream()
                                FileOutputStream(file).use { outputStream ->

                                    val byteArray = ByteArray(4096)
                                    var len = 0
                                    // Each read fills up to 4096 bytes and returns how many
                                    // arrived, and only that many are written; -1 marks the end of
                                    // the stream.
                                    while (inputStream!!.read(byteArray).also { len = it } != -1) {
                                        outputStream.write(byteArray, 0, len)
                                    }
                                    outputStream.flush()
                                    outputStream.close()
                                }
                                inputStream?.close()
                                // Called only after the copy loop finishes and the output stream
                                // is closed, so the path points at a complete file.
                                callBack.suc(file.absolutePath)
                            }
                        } catch (e: IOException) {
                            // Only IOException is caught here; it covers failures while reading
                            // the stream or writing the file.
                            callBack.error(e.message)
                        }
                    } else {
                        // 失败
                        Log.e("onResponse", "onResponse failed: ${response.code} - ${response.message}")
                        Log.e("onResponse", "---failed---" + resp)
                        callBack.error(resp.toString())
                    }
                }
            })
    }


    /**
     * Sends an HTTP DELETE with the id appended to the path and no body; the reply is routed by
     * business code exactly as in load.
     */
    fun delete(
        examId: String,
        callBack: CallBack
    ) {
        // The client is built inline and not kept, so every delete call gets its own client.
        OkHttpClient.Builder()
            .connectTimeout(600, TimeUnit.SECONDS)
            .readTimeout(600, TimeUnit.SECONDS)
            .writeTimeout(600, TimeUnit.SECONDS)
            .build()
            .newCall(
                Request.Builder()
                    .url("https://www.service.example/app/input/delete/" + examId)
                    .addHeader("Authorizations", "Bearer ${SharedHelper.shared.getString("token", "")}")
                    .delete()
                    .build()
            )
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("onFailure", "onFailure error  ---  ${call.request().url}", e)
                    callBack.error(e.message)
                }

                override fun onResponse(call: Call, response: Response) {
                    Log.e(
                        "onResponse",
                        "  ---  " + call.request().url + " --- " + call.request().body
                    )
                    var resp = response.body?.string()
                    if (response.isSuccessful) {
                        Log.d("onResponse", "onResponse suc: $resp")
                        val respJson = runCatching { JSONObject(resp) }.getOrDefault(JSONObject())
                        val code: Int = respJson.optInt("code")
                        if (code == 200) {
                            callBack.suc(resp)
                        } else if (code == 301) {
                            callBack.areltePop(respJson.optString("msg"))
                        } else {
                            callBack.error(respJson.optString("msg", resp))
                        }
                    } else {
                        // 失败
                        Log.e("onResponse", "onResponse failed: ${response.code} - ${response.message}")
                        Log.e("onResponse", "---failed---" + resp)
                        // Logs the HTTP method as well, which tells this DELETE failure apart from
                        // the POST failures that share the same log tags.
                        Log.e("onResponse", "---failed---" + call.request().method)
                        callBack.error(resp)
                    }
                }
            })
    }
}
