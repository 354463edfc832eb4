/*
 * Turns a JSON page of exam questions into Data, QuestionItem, Question, Answers and Option
 * objects, and sends the quiz server's check, delete, feedback, solve and question-bank requests.
 * getQuestionList parses on the calling thread and throws on malformed input. Each network method
 * builds its own OkHttpClient with 600-second timeouts and reads the bearer token from
 * SharedHelper under "token" for the "Authorizations" header. It then enqueues the call, so
 * results arrive later on an OkHttp worker thread, not the caller's thread. Except for upCheck,
 * the result goes to a BasePresenter.CallBack: suc on code 200, areltePop on 301 where handled,
 * and error otherwise.
 */
package com.sun.dev.presenter

import android.util.Log
import com.sun.dev.base.BasePresenter
import com.sun.dev.enty.Answers
import com.sun.dev.enty.Data
import com.sun.dev.enty.Option
import com.sun.dev.enty.Question
import com.sun.dev.enty.QuestionItem
import com.sun.dev.util.SharedHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Holds no fields, so the methods share no state and can be called in any order; every request
 * gets a fresh client and a fresh token lookup.
 */
class ExerPresenter : BasePresenter {

    /**
     * 获取某一页试题信息
     * */
    fun getQuestionList(string: String): Data {
        // Any missing key or wrongly typed value makes a get* call throw JSONException out of this
        // method, so the caller gets either a fully built Data or an exception.
        val data = Data()

        // The input must be a JSON object whose "data" object holds a "userInput" string and a
        // "questionItems" array.
        val obj = JSONObject(string)
        val dataJson = obj.getJSONObject("data")

        data.userInput = dataJson.getString("userInput")
        // Items are appended in array order, so questionItemList keeps the server's ordering; an
        // empty array gives an empty list, not null.
        val itemArray = dataJson.getJSONArray("questionItems")

        val questionItemList = ArrayList<QuestionItem>()
        (0 until itemArray.length()).forEach {

            val item = itemArray.getJSONObject(it)
            val questionItem = QuestionItem()
            questionItem.examId = item.getInt("examId")
            questionItem.passage = item.getString("passage")
            questionItem.questionType = item.getInt("questionType")
            questionItem.questionsSeq = item.getString("questionsSeq")
            questionItem.createType = item.getString("createType")
            // The JSON key "isTest" is stored in the field named test.
            questionItem.test = item.getString("isTest")

            val questionArray = item.getJSONArray("questions")

            val questions = ArrayList<Question>()
            (0 until questionArray.length()).forEach {

                val questionJson = questionArray.getJSONObject(it)

                val question = Question()
                question.subQuestion = questionJson.getString("subQuestion")
                question.subExamId = questionJson.getInt("subExamId")

                // Only the first element of "answers" is read; an empty answers array throws, and
                // any later entries are ignored.
                val answerJson = questionJson.getJSONArray("answers").getJSONObject(0)

                val answer = Answers()
                answer.optionseq = answerJson.getInt("optionSeq")
                answer.answer = answerJson.getString("answer")
                answer.explanation = answerJson.getString("explanation")

                val optionList = ArrayList<Option>()
                (0 until answerJson.getJSONArray("options").length()).forEach {

                    // The options array is looked up by key again on each pass; each lookup
                    // returns the same array, so option order matches the JSON.
                    val optionJson = answerJson.getJSONArray("options").getJSONObject(it)
                    val option = Option()
                    option.optionName = optionJson.getString("optionName")
                    option.optionValue = optionJson.getString("optionValue")
                    optionList.add(option)
                }
                answer.options = optionList
                // Every parsed answer starts with this same fixed checkAnswer value, whatever the
                // server sent.
                answer.checkAnswer = "0x1201"


                // Each Question carries exactly one Answers object, built from that first answers
                // entry.
                question.answers = answer
                questions.add(question)
            }

            questionItem.questions = questions
            questionItemList.add(questionItem)
        }
        data.questionItems = questionItemList


        return data;
    }

    /**
     * Posts one answer for a sub-question. It takes no callback, so the caller never learns the
     * result; the response is only written to the log.
     */
    fun upCheck(examId: String, subExamId: String, userAnswer: String) {
        //创建okHttpClient对象
        val mOkHttpClient = OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .build()
        //创建一个Request

        val jsonParams = JSONObject()
        // All three values are sent as JSON strings because the parameters are Strings.
        jsonParams.put("examId", examId).put("subExamId", subExamId).put("userAnswer", userAnswer)

        // The logged payload includes the user's answer.
        Log.i("create params", "----Params----$jsonParams")
        val request = Request.Builder()
                .url("https://www.quizhost.example/quiz/exam/check")
                .addHeader("Authorizations", "Bearer " + SharedHelper.shared.getString("token", ""))
                .post(RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), jsonParams.toString()))
                .build()

        //new call
        val call = mOkHttpClient.newCall(request)
        //请求加入调度
        call.enqueue(object : Callback {//返回数据放在 Callback 中
            // A network failure here is only logged; nothing is reported to the caller.
            override fun onFailure(call: Call, e: IOException) {
                Log.e("onFailure", "onFailure error  ---  " + call.request().url, e)
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                //获取返回的数据

                Log.e("onResponse", "  ---  " + call.request().url + " --- " + call.request().body)
                // string() consumes the body, so it is read once into str and reused; a null body
                // leaves str null.
                val str = response.body?.string()
                if (response.isSuccessful) {
                    Log.d("onResponse", "onResponse suc: $str")
                    // runCatching turns a null or non-JSON body into an empty object, so
                    // optInt("code") gives 0 and matches no code branch.
                    val strJson = runCatching { JSONObject(str) }.getOrDefault(JSONObject())
                    if (strJson.optInt("code") == 200) {
                    }else if(strJson.optInt("code") == 200){

                    }
                } else {
                    // A non-2xx HTTP status lands here, and the body text is logged for diagnosis.
                    Log.e("onResponse", "onResponse failed: " + response.code + " - " + response.message)
                    Log.e("onResponse", "---failed---$str")
                }
            }
        })

    }

    /**
     * Sends a DELETE with examId appended as the last path segment and no request body.
     */
    fun delete(examId: String,callBack : BasePresenter.CallBack) {
        //创建okHttpClient对象
        val mOkHttpClient = OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .build()
        //创建一个Request


        val request = Request.Builder()
                .url("https://www.quizhost.example/quiz/exam/" + examId)
                .addHeader("Authorizations", "Bearer " + SharedHelper.shared.getString("token", ""))
                .delete()
                .build()

        //new call
        val call = mOkHttpClient.newCall(request)
        //请求加入调度
        call.enqueue(object : Callback {//返回数据放在 Callback 中
            override fun onFailure(call: Call, e: IOException) {
                Log.e("onFailure", "onFailure error  ---  " + call.request().url, e)
                // e.message may be null, so error must accept a null message.
                callBack.error(e.message)
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                //获取返回的数据

                Log.e("onResponse", "  ---  " + call.request().url + " --- " + call.request().body)
                val str = response.body?.string()
                if (response.isSuccessful) {
                    Log.d("onResponse", "onResponse suc: $str")
                    val strJson = runCatching { JSONObject(str) }.getOrDefault(JSONObject())
                    // The check for code 200 only passes if str parsed as JSON. A null str would
                    // have fallen back to the empty object, so the !! below cannot fail here.
                    if (strJson.optInt("code") == 200) {
                        callBack.suc(str!!)
                    }else if(strJson.optInt("code") == 301){
                        // A code of 301 routes the server's msg to areltePop; optString returns an
                        // empty string if msg is absent.
                        callBack.areltePop(strJson.optString("msg"))
                    }else{
                        // Any other code goes to error with msg, falling back to the whole body.
                        // For example, {"code":500} with no msg passes the raw text {"code":500}.
                        callBack.error(strJson.optString("msg", str))
                    }
                } else {
                    Log.e("onResponse", "onResponse failed: " + response.code + " - " + response.message)
                    Log.e("onResponse", "---failed---$str")
                    Log.e("onResponse", "---failed---" + call.request().method)
                    // On an HTTP-level failure the raw body, which may be null, is passed to error
                    // instead of a parsed message.
                    callBack.error(str)
                }
            }
        })

    }

    /**
     * Posts user feedback about an exam along with a userInfo string.
     */
    fun feedBack(examId: String, feedback: String, userInfo: String, callBack : BasePresenter.CallBack){
        //创建okHttpClient对象
        val mOkHttpClient = OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .build()
        //创建一个Request

        val jsonParams = JSONObject()
        jsonParams.put("examId", examId).put("feedback", feedback).put("userInfo",userInfo)

        // The logged payload contains the feedback text and userInfo.
        Log.i("create params", "----Params----$jsonParams")
        val request = Request.Builder()
                .url("https://www.quizhost.example/quiz/feedback/create")
                .addHeader("Authorizations", "Bearer " + SharedHelper.shared.getString("token", ""))
                .post(RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), jsonParams.toString()))
                .build()

        //new call
        val call = mOkHttpClient.newCall(request)
        //请求加入调度
        call.enqueue(object : Callback {//返回数据放在 Callback 中
            override fun onFailure(call: Call, e: IOException) {
                Log.e("onFailure", "onFailure error  ---  " + call.request().url, e)
                callBack.error(e.message)
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                //获取返回的数据

                Log.e("onResponse", "  ---  " + call.request().url + " --- " + call.request().body)
                val str = response.body?.string()
                if (response.isSuccessful) {
                    Log.d("onResponse", "onResponse suc: $str")
                    val strJson = runCatching { JSONObject(str) }.getOrDefault(JSONObject())
                    if (strJson.optInt("code") == 200) {
                        // On success the caller receives this fixed confirmation text, not the
                        // server body. There is no 301 branch here, so a 301 reply is handled as
                        // an error.
                        callBack.suc("反馈成功！")
                    }else{
                        callBack.error(strJson.optString("msg", str))
                    }
                } else {
                    Log.e("onResponse", "onResponse failed: " + response.code + " - " + response.message)
                    Log.e("onResponse", "---failed---$str")
                    // The raw body is passed on as the error text, so it may be null or a server
                    // error page.
                    callBack.error(str)
                }
            }
        })
    }

    /**
     * 请求试题解析
     * */
    fun alanaly(examId: String, subExamId: String,solveType: String, questionType: String,callBack : BasePresenter.CallBack){
        //创建okHttpClient对象
        val mOkHttpClient = OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .build()
        //创建一个Request

        val jsonParams = JSONObject()
        // Asks the server to solve a sub-question. solveType and questionType are sent as JSON
        // strings, so the server must accept them in string form.
        jsonParams.put("examId", examId).put("subExamId", subExamId).put("solveType",solveType).put("questionType",questionType)

        Log.i("create params", "----Params----$jsonParams")
        val request = Request.Builder()
                .url("https://www.quizhost.example/quiz/exam/solve")
                .addHeader("Authorizations", "Bearer " + SharedHelper.shared.getString("token", ""))
                .post(RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), jsonParams.toString()))
                .build()

        //new call
        val call = mOkHttpClient.newCall(request)
        //请求加入调度
        call.enqueue(object : Callback {//返回数据放在 Callback 中
            override fun onFailure(call: Call, e: IOException) {
                Log.e("onFailure", "onFailure error  ---  " + call.request().url, e)
                // Network failures reach the caller only through error, with a possibly null
                // message.
                callBack.error(e.message)
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                //获取返回的数据

                Log.e("onResponse", "  ---  " + call.request().url + " --- " + call.request().body)
                val str = response.body?.string()
                if (response.isSuccessful) {
                    Log.d("onResponse", "onResponse suc: $str")
                    val strJson = runCatching { JSONObject(str) }.getOrDefault(JSONObject())
                    if (strJson.optInt("code") == 200) {
                        // The full body string is returned, so the caller parses the explanation
                        // itself.
                        callBack.suc(str!!)
                    }else if(strJson.optInt("code") == 301){
                        // The server's 301 message is shown through areltePop rather than treated
                        // as an error.
                        callBack.areltePop(strJson.optString("msg"))
                    }else{
                        callBack.error(strJson.optString("msg", str))
                    }
                } else {
                    Log.e("onResponse", "onResponse failed: " + response.code + " - " + response.message)
                    Log.e("onResponse", "---failed---$str")
                    callBack.error(str)
                }
            }
        })
    }

    /**
     * Requests one page of the question bank; the reply comes back through callBack, not as a
     * return value.
     */
    fun getExerDetail(inputId: String,queryType:String ,languageKind: String,questionType: String,pageNum: Int, callBack : BasePresenter.CallBack
                        ){

        //创建okHttpClient对象
        val mOkHttpClient = OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .build()
        //创建一个Request

        val jsonParams = JSONObject()
        // pageNum is sent as a JSON number while the other filters are strings, and pageSize is
        // fixed at 10 whatever the caller wants.
        jsonParams.put("inputId", inputId).put("queryType", queryType).put("languageKind",languageKind).put("questionType",questionType).put("pageNum",pageNum).put("pageSize",10)

        // The logged parameters include the paging values, which helps when matching a page
        // request to its response.
        Log.i("create params", "----Params----$jsonParams")
        val request = Request.Builder()
                .url("https://www.quizhost.example/quiz/exam/queryBank")
                .addHeader("Authorizations", "Bearer " + SharedHelper.shared.getString("token", ""))
                .post(RequestBody.create("application/json;charset=UTF-8".toMediaTypeOrNull(), jsonParams.toString()))
                .build()

        //new call
        val call = mOkHttpClient.newCall(request)
        //请求加入调度
        call.enqueue(object : Callback {//返回数据放在 Callback 中
            override fun onFailure(call: Call, e: IOException) {
                Log.e("onFailure", "onFailure error  ---  " + call.request().url, e)
                // A timeout after the 600-second limits also arrives here as an IOException.
                callBack.error(e.message)
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                //获取返回的数据

                Log.e("onResponse", "  ---  " + call.request().url + " --- " + call.request().body)
                val str = response.body?.string()
                if (response.isSuccessful) {
                    Log.d("onResponse", "onResponse suc: $str")
                    val strJson = runCatching { JSONObject(str) }.getOrDefault(JSONObject())
                    if (strJson.optInt("code") == 200) {
                        // The raw body is handed to the caller unchanged for its own parsing.
                        callBack.suc(str!!)
                    }else if(strJson.optInt("code") == 301){
                        callBack.areltePop(strJson.optString("msg"))
                    }else{
                        // Codes other than 200 and 301 report msg, or the whole body when msg is
                        // missing.
                        callBack.error(strJson.optString("msg", str))
                    }
                } else {
                    Log.e("onResponse", "onResponse failed: " + response.code + " - " + response.message)
                    Log.e("onResponse", "---failed---$str")
                    // For a non-2xx status the caller gets the raw body text, which may be null.
                    callBack.error(str)
                }
            }
        })
    }
}
