/*
 * Builds a single Retrofit ApiService on an OkHttp client and wraps each server endpoint in a
 * method that turns Kotlin arguments into the request that endpoint expects. Most wrappers fill a
 * JSONObject, serialize it and pass it through getRequestBody as a JSON body, then return the
 * service's RxJava Observable to the caller. A few pass values straight through as call arguments.
 * The two upload methods build multipart bodies and return a Retrofit Call instead. Every request
 * goes through the interceptor chain set up in init: a header carrying the stored token, optional
 * logging, then WBInterceptor.
 */
package com.sun.dev.util.net

import android.text.Html
import android.util.Log

import com.luck.picture.lib.entity.LocalMedia
import com.sun.dev.bean.ChooseLanguageBean
import com.sun.dev.bean.ChooseVoiceBean
import com.sun.dev.bean.CreateNewSessionBean
import com.sun.dev.bean.HomeDialogueListBean
import com.sun.dev.bean.NoteslistBean
import com.sun.dev.bean.PayAliBean
import com.sun.dev.bean.PayHisBean
import com.sun.dev.bean.PayWeiXinBean
import com.sun.dev.bean.QueryMindBean
import com.sun.dev.bean.SceneList
import com.sun.dev.bean.SessionListBySceneBean
import com.sun.dev.bean.UploadBean
import com.sun.dev.bean.VipDataBean
import com.sun.dev.common.ApiService
import com.sun.dev.entity.BaseBean
import com.sun.dev.entity.CloseAccountBean
import com.sun.dev.entity.CodeBean
import com.sun.dev.entity.CommonResultBean
import com.sun.dev.entity.RecordVoiceResultBean
import com.sun.dev.entity.RegisterBean
import com.sun.dev.entity.RootBaseBean
import com.sun.dev.entity.SessionQueryBean
import com.sun.dev.entity.SessionSmsTipsBean
import com.sun.dev.entity.UpdateVersionBean
import com.sun.dev.util.SharedHelper
import com.sun.dev.util.WBInterceptor
import com.sun.dev.util.logsBodies

import io.reactivex.Observable

import java.io.File
import java.net.URLConnection
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A Kotlin object, so init runs once on first access, and every wrapper shares the same apiService
 * and client configuration afterwards.
 */
object RetrofitManager {

    /**
     * Assigned once in init from the retrofit getter; each wrapper method below delegates to it.
     */
    private val apiService: ApiService
    /**
     * Holds the timeouts and interceptors; the retrofit getter calls build() on it, so the builder
     * must be filled before that getter is read.
     */
    private var okHttp: OkHttpClient.Builder

    /**
     * A custom getter, so each read builds a fresh Retrofit and OkHttpClient from okHttp; in this
     * object it is read only once, in init.
     */
    private val retrofit: Retrofit
        get() = Retrofit.Builder()
            .client(okHttp.build())
            .baseUrl("https://www.api-host.example/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    /**
     * Order matters here: okHttp must be assigned before retrofit is read, because the getter
     * builds the client from okHttp.
     */
    init {
        // OkHttp runs application interceptors in the order they are added, so the token header is
        // already on the request when the logger and WBInterceptor see it.
        okHttp = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            //添加 token 鉴权请求头
            .addInterceptor(object : Interceptor {
                // Runs on every request and rebuilds it with one extra header, leaving the method,
                // URL and body unchanged.
                override fun intercept(chain: Interceptor.Chain): Response {
                    val builder = chain.request().newBuilder()
                    // The token is read per request rather than cached, so a token saved after
                    // login takes effect on the next call without rebuilding the client.
                    val token = SharedHelper.getShared().getString("token", "")
                    if (token != null) {
                        // addHeader appends rather than replaces, and the header name must stay
                        // identical to the one passed to redactHeader below.
                        builder.addHeader("Authorizations", "Bearer $token")
                    }
                    return chain.proceed(builder.build())
                }
            })
            .addInterceptor(
                HttpLoggingInterceptor().apply {
                    // BODY logs the headers and full bodies of every call, including phone
                    // numbers, codes and payment fields, so only a debuggable build logs.
                    level = if (logsBodies) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
                    // Makes the logger print this header with its value masked; it only matches
                    // while the name equals the one set by the token interceptor.
                    redactHeader("Authorizations")
                }
            ).addInterceptor(WBInterceptor())
        // Retrofit generates the ApiService implementation from the interface's annotations; every
        // wrapper in this object calls through it.
        apiService = retrofit.create(ApiService::class.java)
    }

    /**
     * Sends the string as-is with a JSON media type; the content is not checked, so a malformed
     * string reaches the server unchanged.
     */
    private fun getRequestBody(str: String): RequestBody {
        return str.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    /**
     * Body is {"phone": phone, "uuid": uuid}; the uuid is passed again to the login calls below.
     */
    fun getPhoneCode(phone: String, uuid: String): Observable<CodeBean> {
        val jsonObject = JSONObject()
        jsonObject.put("phone", phone)
        jsonObject.put("uuid", uuid)
        return apiService.getPhoneCode(getRequestBody(jsonObject.toString()))
    }

    /**
     * deviceType is written as a JSON number, while the other three fields are strings.
     */
    fun beginLogin(phoneNumber: String, code: String, uuid: String, deviceType: Int): Observable<RegisterBean> {
        val jsonObject = JSONObject()
        jsonObject.put("phone", phoneNumber)
        jsonObject.put("code", code)
        jsonObject.put("uuid", uuid)
        jsonObject.put("deviceType", deviceType)
        return apiService.beginLogin(getRequestBody(jsonObject.toString()))
    }

    /**
     * The annotation only declares the checked exception for Java callers; Kotlin callers are not
     * forced to handle it.
     */
    @Throws(JSONException::class)
    fun beginEmailLogin(email: String, code: String, uuid: String): Observable<RegisterBean> {
        val jsonObject = JSONObject()
        jsonObject.put("email", email)
        jsonObject.put("code", code)
        jsonObject.put("uuid", uuid)
        return apiService.beginEmailLogin(getRequestBody(jsonObject.toString()))
    }

    /**
     * The login token goes in the body under accessToken, apart from the stored token that the
     * interceptor adds as a header.
     */
    fun oneKeyLogin(token: String): Observable<RegisterBean> {
        val jsonObject = JSONObject()
        jsonObject.put("accessToken", token)
        return apiService.oneKeyLogin(getRequestBody(jsonObject.toString()))
    }

    /**
     * Forwards the service result unchanged; the nullable return type makes callers handle null
     * even though nothing here produces it.
     */
    fun getBlogData(): Observable<Html>? {
        return apiService.getBlog()
    }

    /**
     * 生成回复
     */
    fun getRecordResultData(
        sessionId: Long,
        sentence: String,
        responseType: Int,
        voiceType: String,
        languageKind: String,
        upFlag: Int,
        contentType: Int,
        recordId: Int
    ): Observable<RecordVoiceResultBean> {

        // Eight arguments become eight keys, plus sessionType, which repeats responseType:
        // responseType = 2 yields "responseType": 2 and "sessionType": 2.
        val jsonObject = JSONObject()
        jsonObject.put("sessionId", sessionId)
        jsonObject.put("sentence", sentence)
        jsonObject.put("responseType", responseType)
        jsonObject.put("voiceType", voiceType)
        jsonObject.put("languageKind", languageKind)
        jsonObject.put("upFlag", upFlag)
        jsonObject.put("contentType", contentType)
        jsonObject.put("recordId", recordId)
        jsonObject.put("sessionType", responseType)
        return apiService.getRecordResultData(getRequestBody(jsonObject.toString()))
    }

    /**
     * 注销账号
     */
    fun closeAccount(str: String): Observable<CloseAccountBean> {
        // Sends no body; the service method is called without arguments.
        return apiService.closeUserAccount()
    }

    /**
     * 反馈
     */
    fun feedback(str: String): Observable<BaseBean> {
        val jsonObject = JSONObject()
        jsonObject.put("feedback", str)
        return apiService.feedback(getRequestBody(jsonObject.toString()))
    }

    /**
     * 获取会话列表
     */
    fun getSessionList(): Observable<HomeDialogueListBean> {
        return apiService.getSessionList()
    }

    /**
     * 获取场景列表
     */
    fun getSceneList(): Observable<SceneList> {
        return apiService.getSceneList()
    }

    /**
     * 注销
     */
    fun userLogout(): Observable<BaseBean> {
        return apiService.userLogout()
    }

    /**
     * 学习的屋语种
     */
    fun getLanguageList(): Observable<ChooseLanguageBean> {
        return apiService.getLanguageList()
    }

    /**
     * 整个屋语种
     */
    fun getLanguageListAll(): Observable<ChooseLanguageBean> {
        return apiService.getLanguageListAll()
    }

    /**
     * 解释列表
     */
    fun getnotesList(json: String): Observable<NoteslistBean> {
        // The caller supplies the complete JSON text, which is forwarded without parsing.
        return apiService.getnotesList(getRequestBody( json))
    }

    /**
     * 获取语音列表
     */
    fun getVoiceList(languageKind: String): Observable<ChooseVoiceBean> {
        // languageKind is passed directly as a service argument, not wrapped in JSON.
        return apiService.getVoiceList(languageKind)
    }

    /**
     * 创建新会话
     */
    fun createNewSession(
        sessionName: String,
        languageKind: String,
        languageZhName: String,
        voiceType: String,
        sessionType: Int
    ): Observable<CreateNewSessionBean> {
        // sessionType is an Int here, so it is serialized as a JSON number; the six-argument
        // overload below sends it as a string.
        val jsonObject = JSONObject()
        jsonObject.put("sessionName", sessionName)
        jsonObject.put("languageKind", languageKind)
        jsonObject.put("languageZhName", languageZhName)
        jsonObject.put("voiceType", voiceType)
        jsonObject.put("sessionType", sessionType)
        return apiService.createNewSession(getRequestBody(jsonObject.toString()))
    }

    /**
     * 修改会话中语种
     */

    fun sessionUpdate(
        sessionName: String,
        languageKind: String,
        languageZhName: String,
        voiceType: String,
        sessionType: Int,
        sessionId: Int
    ): Observable<CreateNewSessionBean> {
        // responseType is always 1 in this body, whatever the caller passes for the other fields.
        val jsonObject = JSONObject()
        jsonObject.put("sessionName", sessionName)
        jsonObject.put("languageKind", languageKind)
        jsonObject.put("languageZhName", languageZhName)
        jsonObject.put("voiceType", voiceType)
        jsonObject.put("sessionType", sessionType)
        jsonObject.put("sessionId", sessionId)
        jsonObject.put("responseType", 1)
        return apiService.sessionUpdate(getRequestBody(jsonObject.toString()))
    }

    /**
     * 删除会话
     */
    fun deleteSession(id: Int): Observable<BaseBean> {
        // The session id goes under the key "id", not "sessionId".
        val jsonObject = JSONObject()
        jsonObject.put("id", id)
        return apiService.deleteSession(getRequestBody(jsonObject.toString()))
    }

    /**
     * 删除会话中的item
     */
    fun deleteContextSession(sessionId: Int): Observable<BaseBean> {
        val jsonObject = JSONObject()
        jsonObject.put("sessionId", sessionId)
        return apiService.deleteContextSession(getRequestBody(jsonObject.toString()))
    }

    /**
     * 纠错
     */
    fun changeError(
        sessionId: Long,
        sentence: String,
        mLanguageZhName: String,
        answerType: String
    ): Observable<CommonResultBean> {
        // changeError, contentAnalysis, contentTranslate and contentZT build the same four-field
        // body and differ only in the endpoint; here the parameter mLanguageZhName is sent under
        // languageZhName.
        val jsonObject = JSONObject()
        jsonObject.put("sessionId", sessionId)
        jsonObject.put("sentence", sentence)
        jsonObject.put("languageZhName", mLanguageZhName)
        jsonObject.put("answerType", answerType)
        return apiService.changeError(getRequestBody(jsonObject.toString()))
    }
    /**
     * 内容解析
     */
    fun contentAnalysis(
        sessionId: Long,
        sentence: String,
        languageZhName: String,
        answerType: String
    ): Observable<CommonResultBean> {
        val jsonObject = JSONObject()
        jsonObject.put("sessionId", sessionId)
        jsonObject.put("sentence", sentence)
        jsonObject.put("languageZhName", languageZhName)
        jsonObject.put("answerType", answerType)
        return apiService.contentAnalysis(getRequestBody(jsonObject.toString()))
    }
    /**
     * 内容翻译
     */
    fun contentTranslate(
        sessionId: Long,
        sentence: String,
        languageZhName: String,
        answerType: String
    ): Observable<CommonResultBean> {
        val jsonObject = JSONObject()
        jsonObject.put("sessionId", sessionId)
        jsonObject.put("sentence", sentence)
        jsonObject.put("languageZhName", languageZhName)
        jsonObject.put("answerType", answerType)
        return apiService.contentTranslate(getRequestBody(jsonObject.toString()))
    }
    /**
     * 保存列表中英文
     */
    fun save(json: String): Observable<BaseBean> {
        // toString() on a String returns the same text, so the caller's JSON is sent unchanged.
        return apiService.save(getRequestBody(json.toString()))
    }

    /**
     * 内容转化解释
     */
    fun contentZT(
        sessionId: Long,
        sentence: String,
        languageZhName: String,
        answerType: String
    ): Observable<CommonResultBean> {
        val jsonObject = JSONObject()
        jsonObject.put("sessionId", sessionId)
        jsonObject.put("sentence", sentence)
        jsonObject.put("languageZhName", languageZhName)
        jsonObject.put("answerType", answerType)
        return apiService.contentZT(getRequestBody(jsonObject.toString()))
    }
    /**
     * pageNo is sent as pageSize: getSessionQuery(1, 20, 5L) posts sessionId 5, pageNum 1,
     * pageSize 20, plus fixed phoneType 1, appLanguageKind "zh-Hans" and nativeLanguageKind
     * "Chinese".
     */
    fun getSessionQuery(
        pageNum: Int,
        pageNo: Int,
        sessionId: Long
    ): Observable<SessionQueryBean> {
        val jsonObject = JSONObject()
        jsonObject.put("sessionId", sessionId)
        jsonObject.put("pageNum", pageNum)
        jsonObject.put("appLanguageKind", "zh-Hans")
        jsonObject.put("pageSize", pageNo)
        jsonObject.put("phoneType", 1)
        jsonObject.put("nativeLanguageKind", "Chinese")
        return apiService.getSessionQuery(getRequestBody(jsonObject.toString()))
    }
    fun getSessionListByScene(sceneId: String): Observable<SessionListBySceneBean> {
        val jsonObject = JSONObject()
        jsonObject.put("scene", sceneId)
        jsonObject.put("appLanguageKind", "zh-Hans")
        jsonObject.put("nativeLanguageKind", "Chinese")
        return apiService.getSessionListByScene(sceneId)
    }


    /**
     * Overload with a String sessionType and a sceneId; Kotlin picks it by argument count and
     * types, and it posts to the same createNewSession endpoint with both language fields fixed to
     * "Chinese".
     */
    fun createNewSession(
        sessionName: String,
        languageKind: String,
        languageZhName: String,
        voiceType: String,
        sessionType: String,
        sceneId: String
    ): Observable<CreateNewSessionBean> {
        val jsonObject = JSONObject()
        jsonObject.put("sessionName", sessionName)
        jsonObject.put("languageKind", languageKind)
        jsonObject.put("languageZhName", languageZhName)
        jsonObject.put("voiceType", voiceType)
        jsonObject.put("sessionType", sessionType)
        jsonObject.put("sceneId", sceneId)
        jsonObject.put("nativeLanguageKind", "Chinese")
        jsonObject.put("appLanguageKind", "Chinese")
        return apiService.createNewSession(getRequestBody(jsonObject.toString()))
    }

    /**
     * Named arguments bind by name, so the order of parameters in the service declaration does not
     * matter here.
     */
    fun getSessionSmsTips(
        sessionId: Long,
        sceneId: Long,
        actionType: Int,
        type: Int,
        languageKind: String
    ): Observable<SessionSmsTipsBean> {
        // 前两个参数使用接口默认值
        return apiService.getSessionSmsTips(
            sessionId = sessionId,
            sceneId = sceneId,
            actionType = actionType,
            type = type,
            languageKind = languageKind
        )
    }

    /**
     * Returns the raw ResponseBody without Gson conversion, so the caller must read and close the
     * stream itself.
     */
    fun getPlayVoiceContent(
        sentence: String,
        voiceType:String
    ): Observable<ResponseBody>{
        val jsonObject = JSONObject()
        jsonObject.put("sentence", sentence)
        jsonObject.put("voiceType", voiceType)
        return apiService.getPlayVoiceContent(getRequestBody(jsonObject.toString()))
    }

    /**
     * Fixed-language overload: always sends languageKind and languageZhName "Chinese" with
     * mindKind 1.
     */
    fun getMindMap(
        sentence: String
    ): Observable<RootBaseBean> {
        val jsonObject = JSONObject()
        jsonObject.put("sentence", sentence)
        jsonObject.put("languageKind", "Chinese")
        jsonObject.put("languageZhName", "Chinese")
        jsonObject.put("mindKind", 1)
        return apiService.getSmsMindmap(getRequestBody(jsonObject.toString()))
    }

    /**
     * The increment shifts the caller's value by one: mindKind = 0 is sent as 1, the same value
     * the one-argument overload always sends.
     */
    fun getMindMap(
        languageKind:String,
        sentence: String,
        mindKind: Int,
        languageZhName:String
    ): Observable<RootBaseBean> {
        val jsonObject = JSONObject()
        jsonObject.put("languageKind", languageKind)
        jsonObject.put("sentence", sentence)
        jsonObject.put("mindKind", mindKind+1) // 传给服务端的 mindKind 需要加 1
        jsonObject.put("languageZhName", languageZhName)
        return apiService.getSmsMindmap(getRequestBody(jsonObject.toString()))
    }


    /**
     * versionType goes to the service as a plain argument.
     */
    fun getUpdateApp(versionType: Int): Observable<UpdateVersionBean>{
        return apiService.getUpdateApp(versionType)
    }


    /**
     * id and url in the two delete calls below are forwarded as service arguments without a JSON
     * body.
     */
    fun deleteItem(id: String): Observable<BaseBean> {
        return apiService.deleteItem(id)
    }

    fun deleteItemByUrl(url: String): Observable<BaseBean> {
        return apiService.deleteItemByUrl(url)
    }

    /**
     * Every argument is copied unchanged, including mindKind, which is not incremented here as it
     * is in getMindMap.
     */
    fun queryMind(
        chooseType: Int,
        languageKind: String,
        userType: Int,
        word: String,
        pageSize: Int,
        pageNum: Int,
        languageZhName: String,
        mindKind: Int
    ): Observable<QueryMindBean> {
        val jsonObject = JSONObject()
        jsonObject.put("chooseType", chooseType)
        jsonObject.put("languageKind", languageKind)
        jsonObject.put("userType", userType)
        jsonObject.put("word", word)
        jsonObject.put("pageSize", pageSize)
        jsonObject.put("pageNum", pageNum)
        jsonObject.put("languageZhName", languageZhName)
        jsonObject.put("mindKind", mindKind)
        return apiService.queryMind(getRequestBody(jsonObject.toString()))
    }

    /**
     * 获取当前VIP限制
     */
    fun getVipLimit(): Observable<CommonResultBean> {
        return apiService.getVipLimit()
    }

    /**
     * 下载
     */
    fun download(id: String): Observable<CommonResultBean> {
        return apiService.download( id)
    }
    /**
     * 获取 VIP 数据
     */
    fun getVipData(): Observable<VipDataBean> {
        return apiService.getVipData()
    }
    /**
     * 阿里支付
     */
    fun getPayMes(
        goodsId: String = "",
        goodsName: String = "",
        payAmount: String = ""
    ): Observable<PayAliBean> {
        // Defaults are empty strings, so all three keys appear in the body even when the caller
        // omits them.
        val jsonObject = JSONObject()
        jsonObject.put("goodsId", goodsId)
        jsonObject.put("goodsName", goodsName)
        jsonObject.put("payAmount", payAmount)
        return apiService.getPayMes(getRequestBody(jsonObject.toString()))
    }


    /**
     * 历史支付
     */
    fun getHisPay(): Observable<PayHisBean> {
        return apiService.getHisPay()
    }

    /**
     * Expression-bodied pass-through to the service, with the return type written fully qualified.
     */
    fun getPaybackList(): Observable<com.sun.dev.entity.PaybackBean> = apiService.getPaybackList()

    /**
     * 文件上传
     */
    fun uploadFile(file: File): Call<UploadBean> {
        // guessContentTypeFromName works only from the file extension; for an unknown extension it
        // returns null, the ?. yields a null media type, and the part is sent without a content
        // type. The file goes under the part name "files".
        println("type:" + URLConnection.guessContentTypeFromName(file.name)?.toMediaTypeOrNull() + " size:" + file.length())
        // create RequestBody instance from file
        return apiService.uploadFile(
            MultipartBody.Part.createFormData(
                "files", file.name,
                RequestBody.create(
                    URLConnection.guessContentTypeFromName(file.name)?.toMediaTypeOrNull(),
                    file
                )
            )
        )
    }

    /**
     * 客户端上传照片
     */
    fun uploadPic(
        userInput: String,
        languageKind: String,
        level: String,
        list: MutableList<LocalMedia>
    ): Call<UploadBean> {
        return apiService.uploadPic(MultipartBody.Builder().setType(MultipartBody.FORM).apply {
            for (item in list) {
                // The cropped copy is uploaded, not the original media file.
                val file = File(item.cropPath)
                Log.d("com.sun.dev", "upload pic----  ${file.path}")
                addFormDataPart("files",file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))
            }
        }.addFormDataPart("userInput", userInput).addFormDataPart("languageKind", languageKind).addFormDataPart("level", level).build())
    }


    /**
     * 修改会话中语种
     */
    fun sessionUpdate(languageKind: String, sceneId: Long, sessionId: Long): Observable<CreateNewSessionBean>{
        // Three-argument overload with Long ids; language fields are fixed and responseType is
        // always 1, as in the six-argument sessionUpdate.
        val jsonObject = JSONObject()
        jsonObject.put("languageKind", languageKind)
        jsonObject.put("appLanguageKind", "zh-Hans")
        jsonObject.put("nativeLanguageKind", "Chinese")
        jsonObject.put("sceneId",sceneId)
        jsonObject.put("sessionId", sessionId)
        jsonObject.put("responseType", 1)
        return apiService.sessionUpdate(getRequestBody(jsonObject.toString()))

    }

    /**
     * 会话内容获取
     */
    fun getSessionGet(
        contentType: Int,
        languageKind: String,
        memberId: Int,
        recordId: Int,
        responseType: Int,
        sentence: String,
        sessionId: Long,
        sessionType: Int,
        upFlag: Int,
        voiceType: String,
        sceneId: Long
    ): Observable<RecordVoiceResultBean> {
        // Builds the same fields as getRecordResultData, plus memberId and sceneId.
        val jsonObject = JSONObject()
        jsonObject.put("sessionId", sessionId)
        jsonObject.put("sentence", sentence)
        jsonObject.put("responseType", responseType)
        jsonObject.put("voiceType", voiceType)
        jsonObject.put("languageKind", languageKind)
        jsonObject.put("upFlag", upFlag)
        jsonObject.put("contentType", contentType)
        jsonObject.put("recordId", recordId)
        jsonObject.put("sessionType", responseType)
        jsonObject.put("memberId", memberId)
        // JSONObject.put replaces an existing key, so this overwrites the sessionType written from
        // responseType above: responseType = 1 and sessionType = 3 send "sessionType": 3.
        jsonObject.put("sessionType", sessionType)
        jsonObject.put("sceneId", sceneId)
        return apiService.getSessionGet(getRequestBody(jsonObject.toString()))
    }

    /**
     * 删除列表中对应的item
     */
    fun deleteContextSession(sceneId: Long , sessionId: Long): Observable<CommonResultBean> {
        // Both ids are Longs here, and the two language fields are fixed, as in the other
        // scene-based calls.
        val jsonObject = JSONObject()
        jsonObject.put("sceneId", sceneId)
        jsonObject.put("sessionId", sessionId)
        jsonObject.put("appLanguageKind", "zh-Hans")
        jsonObject.put("nativeLanguageKind", "Chinese")
        // Unlike the single-argument overload, this one posts to deleteSceneContextSession and
        // yields a CommonResultBean.
        return apiService.deleteSceneContextSession(getRequestBody(jsonObject.toString()))
    }

    /**
     * 微信支付
     */
    fun getPayWeiXinMes(goodsId: String ="" ,goodsName:String="", payAmount:String="", payType :String=""): Observable<PayWeiXinBean> {
        // Same body as getPayMes plus payType, all defaulting to empty strings, and it posts to
        // the WeChat endpoint.
        val jsonObject = JSONObject()
        jsonObject.put("goodsId",goodsId)
        jsonObject.put("goodsName",goodsName)
        jsonObject.put("payAmount",payAmount)
        jsonObject.put("payType",payType)
        return apiService.getPayWeiXinMes(getRequestBody(jsonObject.toString()))
    }
}
