/*
 * Talks to a remote exam service about the user's stored error questions: it lists them page by
 * page, deletes a record, sends feedback, and requests a solution for a sub-question. Each network
 * method builds its own OkHttp client, attaches a bearer token read from SharedHelper under the
 * key "token", and enqueues the call. It therefore returns at once and reports later through the
 * CallBack on an OkHttp worker thread. Responses are routed to suc, areltePop or error by the HTTP
 * status and the numeric "code" field of the JSON body. getQuestionList is the separate,
 * synchronous step that turns a successful load result into a Data object.
 */
package com.sun.dev.presenter

import android.util.Log
import com.sun.dev.base.BasePresenter
import com.sun.dev.base.BasePresenter.CallBack
import com.sun.dev.enty.Answers
import com.sun.dev.enty.Data
import com.sun.dev.enty.Option
import com.sun.dev.enty.Question
import com.sun.dev.enty.QuestionItem
import com.sun.dev.util.SharedHelper
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class ExerErrorPresenter : BasePresenter {

    /**
     * Posts a paging query with a fixed page size of 10 and native language "Chinese", sending
     * pageNum as given. The raw response string goes to callBack.suc, and the caller passes it to
     * getQuestionList.
     */
    fun load(
        pageNum: Int,
        level: String,
        languageKind: String,
        questionType: String,
        callBack: CallBack
    ){
        // Each call gets a new client with 600-second connect, read and write timeouts, so a
        // stalled server can delay the failure callback by up to ten minutes per phase.
        val client = okhttp3.OkHttpClient.Builder()
            .connectTimeout(10 * 60, TimeUnit.SECONDS)//设置连接超时时间
            .readTimeout(10 * 60, TimeUnit.SECONDS)//设置读取超时时间
            .writeTimeout(10 * 60, TimeUnit.SECONDS)
            .build()

        // put returns the same JSONObject, which allows the chain; pageNum is stored as a number
        // while the other fields are strings.
        val params = JSONObject()
        params.put("languageKind",languageKind)
            .put("nativeLanguageKind","Chinese")
            .put("level",level)
            .put("questionType",questionType)
            .put("pageNum",pageNum)
            .put("pageSize",10)

        Log.i("createTextExer","----Params----$params")


        // The token goes in the "Authorizations" header with a "Bearer " prefix and is read from
        // storage at each call, so a newly saved token applies to the next request.
        val request: Request = okhttp3.Request.Builder()
            .url("https://www.server.example/app/exam/listError")
            .addHeader("Authorizations", "Bearer "+ SharedHelper.getShared().getString("token",""))
            .post(
                params.toString()
                    .toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
            )
            .build()   //创建Request 对象。
        client.newCall(request).enqueue(object :Callback{
            // Transport failures such as connection or timeout errors end here, and e.message,
            // which may be null, is passed on unchanged.
            override fun onFailure(call: Call, e: IOException) {
                Log.e(
                    "onFailure",
                    "onFailure error  ---  " + call.request().url,
                    e
                )
                callBack.error(e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                Log.e(
                    "onResponse",
                    "  ---  " + call.request().url + " --- " + call.request().body
                )
                // The body can be read only once, so it is captured here and reused for logging
                // and for every callback; result is null when there is no body.
                val result = response.body?.string() //响应体内容。
                //判断是否请求成功。
                if (response.isSuccessful) {

                    Log.d("onResponse", "onResponse suc: "+ result)

                    // A malformed or null body becomes an empty object whose optInt("code") is 0,
                    // so it reaches the error branch, where optString falls back to the raw text;
                    // for example, a body of "oops" gives callBack.error("oops").
                    val json  = runCatching { JSONObject(result) }.getOrDefault(JSONObject())

                    if(json.optInt("code") == 200){
                        callBack.suc(result)
                    }else if(json.optInt("code") == 301 ){
                        callBack.areltePop(json.optString("msg"))
                    }else{
                        callBack.error(json.optString("msg", result))
                    }

                } else {
                    // Non-2xx statuses skip the JSON check entirely and pass the raw body,
                    // possibly null, to error.
                    Log.e("onResponse", "onResponse failed: " + response.code + " - " + response.message)
                    Log.e("onResponse", "---failed---" + result)
                    callBack.error(result)
                }
            }

        })
    }

    /**
     * Parses a successful load response on the caller's thread using strict getters, so a missing
     * key or a wrong type anywhere throws JSONException instead of being skipped. For example,
     * {"data":{"total":25,"list":[three items]}} gives total 25 and three QuestionItem entries.
     * total is the server's overall count, while list holds only the current page.
     */
    fun getQuestionList(string: String):Data{
        val data = Data()
        val jObj = JSONObject(string).getJSONObject("data")
        val total = jObj.getInt("total")
        val array = jObj.getJSONArray("list")
        val questionItems = mutableListOf<QuestionItem>()
        for (questionI in 0 until array.length()){
            val itemJson = array.getJSONObject(questionI)
            val item = QuestionItem()
            item.examId = itemJson.getInt("examId")
            item.passage = itemJson.getString("passage")
            item.questionType = itemJson.getInt("questionType")
            item.questionsSeq = itemJson.getString("questionsSeq")
            item.createType = itemJson.getString("createType")


            item.questions = mutableListOf<Question>()
            val questArray = itemJson.getJSONArray("questions")
            for(i in 0 until questArray.length()){
                val questionJson = questArray.getJSONObject(i)
                val question = Question()
                question.subQuestion = questionJson.getString("subQuestion")
                question.subExamId = questionJson.getInt("subExamId")

                // 只取第一个答案
                val answerObj = questionJson.getJSONArray("answers").getJSONObject(0)
                // getJSONObject(0) above throws when answers is empty, so every sub-question needs
                // at least one answer entry.
                val answers = Answers().apply {
                    optionseq = answerObj.getInt("optionSeq")
                    answer = answerObj.getString("answer")
                    explanation = answerObj.getString("explanation")
                    options = mutableListOf<Option>()
                    // The options array is looked up again on each pass and its entries are
                    // appended in server order, so option positions match the JSON.
                    for(m in 0 until answerObj.getJSONArray("options").length()){
                        val optionObj = answerObj.getJSONArray("options").getJSONObject(m)
                        (options as MutableList<Option>).add(Option().apply {
                            optionName = optionObj.getString("optionName")
                            optionValue = optionObj.getString("optionValue")
                        })
                    }
                }
                // Every parsed answer gets this same fixed checkAnswer value, whatever the
                // response contains.
                answers.checkAnswer = "0x1201"
                question.answers = answers

                (item.questions as MutableList<Question>).add(question)

            }

            questionItems.add(item)
        }

        data.questionItems = questionItems
        data.total = total

        return data
    }

    /**
     * Sends an HTTP DELETE with examId concatenated unencoded onto the record path. The result
     * follows the same routing as load: code 200 goes to suc, 301 to areltePop, and anything else
     * to error.
     */
    fun delete(examId: String,callBack: CallBack){
        val client = okhttp3.OkHttpClient.Builder()
            .connectTimeout(10 * 60, TimeUnit.SECONDS)//设置连接超时时间
            .readTimeout(10 * 60, TimeUnit.SECONDS)//设置读取超时时间
            .writeTimeout(10 * 60, TimeUnit.SECONDS)
            .build()

        val request: Request = okhttp3.Request.Builder()
            .url("https://www.server.example/app/record/" + examId)
            .addHeader("Authorizations", "Bearer "+ SharedHelper.getShared().getString("token",""))
            .delete()
            .build()   //创建Request 对象。
        client.newCall(request).enqueue(object :Callback{
            override fun onFailure(call: Call, e: IOException) {
                Log.e(
                    "onFailure",
                    "onFailure error  ---  " + call.request().url,
                    e
                )
                callBack.error(e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                Log.e(
                    "onResponse",
                    "  ---  " + call.request().url + " --- " + call.request().body
                )
                val result = response.body?.string() //响应体内容。
                //判断是否请求成功。
                if (response.isSuccessful) {

                    Log.d("onResponse", "onResponse suc: "+ result)

                    val json  = runCatching { JSONObject(result) }.getOrDefault(JSONObject())

                    if(json.optInt("code") == 200){
                        callBack.suc(result)
                    }else if(json.optInt("code") == 301 ){
                        callBack.areltePop(json.optString("msg"))
                    }else{
                        callBack.error(json.optString("msg", result))
                    }

                } else {
                    Log.e("onResponse", "onResponse failed: " + response.code + " - " + response.message)
                    Log.e("onResponse", "---failed---" + result)
                    Log.e("onResponse", "---failed---" + call.request().method)
                    callBack.error(result)
                }
            }

        })
    }

    /**
     * Posts examId, feedback and userInfo as JSON. Unlike the other calls it has no 301 branch:
     * code 200 yields a fixed confirmation text instead of the server body, and every other code,
     * 301 included, goes to error.
     */
    fun feedBack(
        examId: String,
        feedback: String,
        userInfo: String,
        callBack: CallBack
    ){

        val client = okhttp3.OkHttpClient.Builder()
            .connectTimeout(10 * 60, TimeUnit.SECONDS)//设置连接超时时间
            .readTimeout(10 * 60, TimeUnit.SECONDS)//设置读取超时时间
            .writeTimeout(10 * 60, TimeUnit.SECONDS)
            .build()

        val params = JSONObject()
        params.put("examId",examId)
            .put("feedback",feedback)
            .put("userInfo",userInfo)

        Log.i("create params","----Params----$params")


        val request: Request = okhttp3.Request.Builder()
            .url("https://www.server.example/app/feedback/create")
            .addHeader("Authorizations", "Bearer "+ SharedHelper.getShared().getString("token",""))
            .post(
                params.toString()
                    .toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
            )
            .build()   //创建Request 对象。
        client.newCall(request).enqueue(object :Callback{
            override fun onFailure(call: Call, e: IOException) {
                Log.e(
                    "onFailure",
                    "onFailure error  ---  " + call.request().url,
                    e
                )
                callBack.error(e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                Log.e(
                    "onResponse",
                    "  ---  " + call.request().url + " --- " + call.request().body
                )
                val result = response.body?.string() //响应体内容。
                //判断是否请求成功。
                if (response.isSuccessful) {

                    Log.d("onResponse", "onResponse suc: "+ result)

                    val json  = runCatching { JSONObject(result) }.getOrDefault(JSONObject())
                    if(json.optInt("code") == 200){
                        callBack.suc("反馈成功！")
                    }else{
                        callBack.error(json.optString("msg", result))
                    }

                } else {
                    Log.e("onResponse", "onResponse failed: " + response.code + " - " + response.message)
                    Log.e("onResponse", "---failed---" + result)
                    callBack.error(result)
                }
            }

        })
    }

    /**
     * Requests a solution for one sub-question identified by examId and subExamId, forwarding
     * solveType and questionType as strings exactly as given. On code 200 the raw JSON is handed
     * to suc unparsed.
     */
    fun alanaly(
        examId: String,
        subExamId: String,
        solveType: String,
        questionType: String,
        callBack: CallBack
    ){
        val client = okhttp3.OkHttpClient.Builder()
            .connectTimeout(10 * 60, TimeUnit.SECONDS)//设置连接超时时间
            .readTimeout(10 * 60, TimeUnit.SECONDS)//设置读取超时时间
            .writeTimeout(10 * 60, TimeUnit.SECONDS)
            .build()

        val params = JSONObject()
        params.put("examId",examId)
            .put("subExamId",subExamId)
            .put("solveType",solveType)
            .put("questionType",questionType)

        Log.i("create params","----Params----$params")


        val request: Request = okhttp3.Request.Builder()
            .url("https://www.server.example/app/exam/solve")
            .addHeader("Authorizations", "Bearer "+ SharedHelper.getShared().getString("token",""))
            .post(
                params.toString()
                    .toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
            )
            .build()   //创建Request 对象。
        client.newCall(request).enqueue(object :Callback{
            override fun onFailure(call: Call, e: IOException) {
                Log.e(
                    "onFailure",
                    "onFailure error  ---  " + call.request().url,
                    e
                )
                callBack.error(e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                Log.e(
                    "onResponse",
                    "  ---  " + call.request().url + " --- " + call.request().body
                )
                val result = response.body?.string() //响应体内容。
                //判断是否请求成功。
                if (response.isSuccessful) {

                    Log.d("onResponse", "onResponse suc: "+ result)
                    val json  = runCatching { JSONObject(result) }.getOrDefault(JSONObject())

                    if(json.optInt("code") == 200){
                        callBack.suc(result)
                    }else if(json.optInt("code") == 301 ){
                        callBack.areltePop(json.optString("msg"))
                    }else{
                        callBack.error(json.optString("msg", result))
                    }

                } else {
                    Log.e("onResponse", "onResponse failed: " + response.code + " - " + response.message)
                    Log.e("onResponse", "---failed---" + result)
                    Log.e("onResponse", "---request  method ---  " + call.request().method)
                    callBack.error(result)
                }
            }

        })
    }
}
