/*
 * Turns a paged exam JSON string into a Data tree and sends authenticated requests to a quiz
 * service: delete an exam, query a question-bank page, request a solve, send feedback and upload
 * an answer check. Each network method builds its own OkHttpClient and reads the stored token into
 * an "Authorizations" bearer header. Each then enqueues the call and reports through the
 * BasePresenter CallBack: suc for body code 200, areltePop for 301, error otherwise. Those
 * callbacks run on an OkHttp worker thread, not the caller's thread. The class declares no fields,
 * so the methods need no call order and share no state.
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
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

public class ExerBankPresenter : BasePresenter {

    /**
     * Expects {"data":{"total":int,"list":[...]}} and uses the strict getX accessors throughout.
     * Any missing key or wrong type throws JSONException to the caller, so the method either
     * returns a complete Data or nothing.
     */
    fun getQuestionList(string : String) : Data {

        var data = Data()
        // The JSONObject constructor throws on malformed text. Only the "data" member is read, and
        // sibling keys such as a status code are ignored.
        val jsonObject = JSONObject(string).getJSONObject("data")

        data.total = jsonObject.getInt("total")
        var questionItem : QuestionItem
        val questionItemList = mutableListOf<QuestionItem>()
        val dataArray = jsonObject.getJSONArray("list")

        // Each list element becomes one QuestionItem, in list order. For example, 2 elements with
        // 3 questions each give 2 items holding 6 Question objects. An empty list gives an empty
        // questionItems with total still set.
        for (j in 0 until dataArray.length()) {
            val itemJson = dataArray.getJSONObject(j)
            questionItem = QuestionItem()
            questionItem.userInput = itemJson.getString("userInput")
            questionItem.examId = itemJson.getInt("examId")
            questionItem.passage = itemJson.getString("passage")
            questionItem.questionType = itemJson.getInt("questionType")
            questionItem.questionsSeq = itemJson.getString("questionsSeq")
            questionItem.createType = itemJson.getString("createType")

            var bodyQuests = mutableListOf<Question>()
            var  question: Question
            var answers : Answers
            val questArray = itemJson.getJSONArray("questions")
            for (i in 0 until questArray.length()) {

                val arrayObject = questArray.getJSONObject(i)
                question = Question()
                question.subQuestion = arrayObject.getString("subQuestion")
                question.subExamId = arrayObject.getInt("subExamId")

                //answers
                val answerJson = arrayObject.getJSONArray("answers").getJSONObject(0)
                answers = Answers()
                answers.optionseq = answerJson.getInt("optionSeq")
                answers.answer = answerJson.getString("answer")
                answers.explanation = answerJson.getString("explanation")

                //options
                var  op : Option
                var ops : MutableList<Option> = mutableListOf()
                // The options sit inside the answer object, not the question, so every Question
                // carries its choices through question.answers.options.
                val jsonArr = answerJson.getJSONArray("options")
                for (i in 0 until jsonArr.length()){
                    // This fetches the same array as jsonArr again, so index i walks the option
                    // entries in their JSON order.
                    val optionJson = answerJson.getJSONArray("options").getJSONObject(i)
                    op = Option()
                    op.optionName = optionJson.getString("optionName")
                    op.optionValue = optionJson.getString("optionValue")
                    ops.add(op)
                }

                answers.options = ops

                // The value is the same constant string for every parsed answer rather than one
                // read from the JSON. Code reading checkAnswer sees this value until something
                // else assigns it.
                answers.checkAnswer = "0x1201"
                question.answers = answers
                bodyQuests.add(question)

            }

            questionItem.questions = bodyQuests

            questionItemList.add(questionItem)

        }

        data.questionItems = questionItemList

        return data
    }


    /**
     * examId is appended to the path exactly as given, and the request uses the DELETE method with
     * no body.
     */
    fun delete(examId: String,callBack: CallBack) {

        // Each call gets a fresh client with its own connection pool. Its connect, read and write
        // phases may each wait up to 600 seconds before onFailure fires.
        val client = OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .build()
        val builder = Request.Builder()
                .url("https://quiz.example/api/exam/" + examId)
                .addHeader("Authorizations", "Bearer " + SharedHelper.shared.getString("token",""))
        builder.delete()
        val request = builder.build()
        // enqueue returns at once, and the caller's CallBack is invoked later from OkHttp's
        // dispatcher thread.
        client.newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e("onFailure", "onFailure error  ---  ${call.request().url}", e)
                        // e.message can be null, and it is passed on unchanged.
                        callBack.error(e.message)

                    }

                    override fun onResponse(call: Call, response: Response) {
                        // This logs at error level on every response, success included. For a
                        // DELETE request the logged body is null.
                        Log.e("onResponse", "  ---  ${call.request().url} --- ${call.request().body}")
                        // string() consumes the body stream, so the body can be read only once.
                        // data is null when the response has no body.
                        val data: String? = response.body?.string()
                        if (response.isSuccessful) {
                            Log.d("onResponse", "onResponse suc: $data")
                            // A 2xx body that is not a JSON object with an integer "code" goes to
                            // error, with "msg" or else the body itself.
                            val jsonObject = runCatching { JSONObject(data) }.getOrDefault(JSONObject())

                            // optInt yields 0 when "code" is missing or not numeric, so that case
                            // falls to error. Example: {"code":200,...} sends the whole raw body
                            // to suc. {"code":301,"msg":"m"} sends "m" to areltePop. {"code":500}
                            // with no "msg" sends the raw body to error.
                            if (jsonObject.optInt("code") == 200){
                                callBack.suc(data)
                            } else if (jsonObject.optInt("code") == 301) {
                                callBack.areltePop(jsonObject.optString("msg"))
                            } else {
                                callBack.error(jsonObject.optString("msg", data))
                            }

                        } else {
                            Log.e("onResponse", "onResponse failed: ${response.code} - ${response.message}")
                            Log.e("onResponse", "---failed---$data")
                            Log.e("onResponse", "---failed---${call.request().method}")
                            // A non-2xx status skips the JSON check entirely and passes the raw
                            // body, possibly null, to error.
                            callBack.error(data)
                        }
                    }
                })



    }


    /**
     * Posts a JSON query for one page of the question bank and hands the raw body to the CallBack.
     * It does not call getQuestionList, so any parsing of the result is up to the caller.
     */
    fun getExerDetail(inputId: String, queryType: String,languageKind: String,questionType: String,pageNum: Int,callBack: CallBack) {

        val client = OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .build()
        val builder = Request.Builder()
                .url("https://quiz.example/api/exam/queryBank")
                .addHeader("Authorizations", "Bearer " + SharedHelper.shared.getString("token",""))
        val jsonObject = JSONObject()
        // pageNum is sent as a JSON number and the other four values as strings. pageSize is
        // always 10, so every page request asks for at most 10 entries.
        jsonObject.put("inputId",inputId).put("queryType",queryType).put("languageKind",languageKind).put("questionType",questionType).put("pageNum",pageNum).put("pageSize",10)

        // The full parameter object, inputId included, goes to the log at info level.
        Log.i("create params", "----Params----$jsonObject")
        val requestBody = RequestBody.create(
                "application/json;charset=UTF-8".toMediaTypeOrNull(),
                jsonObject.toString()
        )
        // Calling post makes this a POST carrying the JSON body with a UTF-8 content type.
        builder.post(requestBody)
        val request = builder.build()
        client.newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e("onFailure", "onFailure error  ---  ${call.request().url}", e)
                        callBack.error(e.message)

                    }

                    override fun onResponse(call: Call, response: Response) {
                        Log.e("onResponse", "  ---  ${call.request().url} --- ${call.request().body}")
                        val data: String? = response.body?.string()
                        if (response.isSuccessful) {
                            Log.d("onResponse", "onResponse suc: $data")
                            val jsonObject = runCatching { JSONObject(data) }.getOrDefault(JSONObject())

                            // The dispatch is the same as in delete: 200 goes to suc with the full
                            // body, 301 to areltePop with "msg", and anything else to error.
                            if (jsonObject.optInt("code") == 200){
                                callBack.suc(data)
                            } else if (jsonObject.optInt("code") == 301) {
                                callBack.areltePop(jsonObject.optString("msg"))
                            } else {
                                callBack.error(jsonObject.optString("msg", data))
                            }

                        } else {
                            Log.e("onResponse", "onResponse failed: ${response.code} - ${response.message}")
                            Log.e("onResponse", "---failed---$data")
                            // Here too, the non-2xx branch passes only the raw body, not the
                            // status code, to error.
                            callBack.error(data)
                        }
                    }
                })



    }

    /**
     * Posts the four identifiers to the solve endpoint and returns the server's raw answer through
     * the CallBack, using the same 200/301/other dispatch.
     */
    fun alanaly(examId: String,subExamId: String,solveType: String,questionType: String,callBack: CallBack) {

        val client = OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .build()
        val builder = Request.Builder()
                .url("https://quiz.example/api/exam/solve")
                .addHeader("Authorizations", "Bearer " + SharedHelper.shared.getString("token",""))
        val jsonObject = JSONObject()
        // All four values are sent as JSON strings, even if they hold numbers.
        jsonObject.put("examId", examId).put("subExamId", subExamId).put("solveType", solveType).put("questionType", questionType)
        Log.i("create params", "----Params----$jsonObject")
        val requestBody = RequestBody.create(
                "application/json;charset=UTF-8".toMediaTypeOrNull(),
                jsonObject.toString()
        )
        builder.post(requestBody)
        val request = builder.build()
        client.newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e("onFailure", "onFailure error  ---  ${call.request().url}", e)
                        callBack.error(e.message)

                    }

                    override fun onResponse(call: Call, response: Response) {
                        Log.e("onResponse", "  ---  ${call.request().url} --- ${call.request().body}")
                        val data: String? = response.body?.string()
                        if (response.isSuccessful) {
                            Log.d("onResponse", "onResponse suc: $data")
                            val jsonObject = runCatching { JSONObject(data) }.getOrDefault(JSONObject())

                            if (jsonObject.optInt("code") == 200){
                                callBack.suc(data)
                            } else if (jsonObject.optInt("code") == 301) {
                                callBack.areltePop(jsonObject.optString("msg"))
                            } else {
                                callBack.error(jsonObject.optString("msg", data))
                            }

                        } else {
                            Log.e("onResponse", "onResponse failed: ${response.code} - ${response.message}")
                            Log.e("onResponse", "---failed---$data")
                            callBack.error(data)
                        }
                    }
                })
    }


    /**
     * {
    "examId": "string",
    "feedback": "string",
    "userInfo": "string"
    }
     */
    fun feedBack(examId: String,feedback: String,userInfo: String,callBack: CallBack) {

        // Sends feedback text tied to one exam. The body built here matches the three-field shape
        // in the comment above this method.
        val client = OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .build()
        val builder = Request.Builder()
                .url("https://quiz.example/api/feedback/create")
                .addHeader("Authorizations", "Bearer " + SharedHelper.shared.getString("token",""))
        val jsonObject = JSONObject()
        // userInfo is sent exactly as given, and the same object is logged in full on the next
        // line.
        jsonObject.put("examId",examId).put("feedback",feedback).put("userInfo",userInfo)
        Log.i("create params", "----Params----$jsonObject")
        val requestBody = RequestBody.create(
                "application/json;charset=UTF-8".toMediaTypeOrNull(),
                jsonObject.toString()
        )
        builder.post(requestBody)
        val request = builder.build()
        client.newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e("onFailure", "onFailure error  ---  ${call.request().url}", e)
                        callBack.error(e.message)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        Log.e("onResponse", "  ---  ${call.request().url} --- ${call.request().body}")
                        val data: String? = response.body?.string()
                        if (response.isSuccessful) {
                            Log.d("onResponse", "onResponse suc: $data")
                            val jsonObject = runCatching { JSONObject(data) }.getOrDefault(JSONObject())
                            // This method has no 301 branch, so a 301 body reaches error with its
                            // "msg" instead of areltePop.
                            if (jsonObject.optInt("code") == 200) {
                                // On success the caller receives this fixed message, not the
                                // server body.
                                callBack.suc("反馈成功！")
                            } else {
                                callBack.error(jsonObject.optString("msg", data))
                            }
                        } else {
                            Log.e("onResponse", "onResponse failed: ${response.code} - ${response.message}")
                            Log.e("onResponse", "---failed---$data")
                            // As in the other methods, a non-2xx status passes the raw body,
                            // possibly null, to error.
                            callBack.error(data)
                        }
                    }
                })
    }

    /**
     *  {
    "userAnswer": "string",
    "examId": "string",
    "subExamId": "string"
    }
    */

    fun upCheck(examId: String,subExamId: String,userAnswer: String) {

        val client = OkHttpClient.Builder()
                .connectTimeout(600, TimeUnit.SECONDS)
                .readTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .build()
        val builder = Request.Builder()
                .url("https://quiz.example/api/exam/check")
                .addHeader("Authorizations", "Bearer " + SharedHelper.shared.getString("token",""))
        val jsonObject = JSONObject()
        // All three fields are sent as strings, matching the shape in the comment above this
        // method.
        jsonObject.put("examId",examId).put("subExamId",subExamId).put("userAnswer",userAnswer)
        Log.i("create params", "----Params----$jsonObject")
        val requestBody = RequestBody.create(
                "application/json;charset=UTF-8".toMediaTypeOrNull(),
                jsonObject.toString()
        )
        builder.post(requestBody)
        val request = builder.build()
        client.newCall(request)
                .enqueue(object : Callback {
                    // The failure is only logged; nothing is retried or reported.
                    override fun onFailure(call: Call, e: IOException) {
                        Log.e("onFailure", "onFailure error  ---  ${call.request().url}", e)

                    }

                    override fun onResponse(call: Call, response: Response) {
                        Log.e("onResponse", "  ---  ${call.request().url} --- ${call.request().body}")
                        val data: String? = response.body?.string()
                        if (response.isSuccessful) {
                            Log.d("onResponse", "onResponse suc: $data")
                            val jsonObject = runCatching { JSONObject(data) }.getOrDefault(JSONObject())
                            // Codes 200 and 301 both end the callback silently. Any other code in
                            // a 2xx response also falls through with no action.
                            if (jsonObject.optInt("code") == 200){
                                return
                            }
                            if (jsonObject.optInt("code") == 301){
                                return
                            }
                        } else {
                            // Non-2xx responses are logged with status and body and then dropped.
                            Log.e("onResponse", "onResponse failed: ${response.code} - ${response.message}")
                            Log.e("onResponse", "---failed---$data")
                        }
                    }
                })
    }
}
