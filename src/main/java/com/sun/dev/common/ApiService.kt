package com.sun.dev.common

import android.text.Html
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
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The app server's Retrofit interface (base URL in RetrofitManager). The real paths are not known;
 * these are plain ones, served by stubs/backend/StubBackend.java.
 */
interface ApiService {

    @POST("api/user/sendCode")
    fun getPhoneCode(@Body body: RequestBody): Observable<CodeBean>

    @POST("api/user/login")
    fun beginLogin(@Body body: RequestBody): Observable<RegisterBean>

    @POST("api/user/emailLogin")
    fun beginEmailLogin(@Body body: RequestBody): Observable<RegisterBean>

    @POST("api/user/oneKeyLogin")
    fun oneKeyLogin(@Body body: RequestBody): Observable<RegisterBean>

    @GET("api/blog")
    fun getBlog(): Observable<Html>

    @POST("api/session/record")
    fun getRecordResultData(@Body body: RequestBody): Observable<RecordVoiceResultBean>

    @POST("api/user/close")
    fun closeUserAccount(): Observable<CloseAccountBean>

    @POST("api/feedback")
    fun feedback(@Body body: RequestBody): Observable<BaseBean>

    @GET("api/session/list")
    fun getSessionList(): Observable<HomeDialogueListBean>

    @GET("api/scene/list")
    fun getSceneList(): Observable<SceneList>

    @POST("api/user/logout")
    fun userLogout(): Observable<BaseBean>

    @GET("api/language/list")
    fun getLanguageList(): Observable<ChooseLanguageBean>

    @GET("api/language/listAll")
    fun getLanguageListAll(): Observable<ChooseLanguageBean>

    @POST("api/notes/list")
    fun getnotesList(@Body body: RequestBody): Observable<NoteslistBean>

    @GET("api/voice/list")
    fun getVoiceList(@Query("languageKind") languageKind: String): Observable<ChooseVoiceBean>

    @POST("api/session/create")
    fun createNewSession(@Body body: RequestBody): Observable<CreateNewSessionBean>

    @POST("api/session/update")
    fun sessionUpdate(@Body body: RequestBody): Observable<CreateNewSessionBean>

    @POST("api/session/delete")
    fun deleteSession(@Body body: RequestBody): Observable<BaseBean>

    @POST("api/session/clear")
    fun deleteContextSession(@Body body: RequestBody): Observable<BaseBean>

    @POST("api/session/clearScene")
    fun deleteSceneContextSession(@Body body: RequestBody): Observable<CommonResultBean>

    @POST("api/text/correct")
    fun changeError(@Body body: RequestBody): Observable<CommonResultBean>

    @POST("api/text/analysis")
    fun contentAnalysis(@Body body: RequestBody): Observable<CommonResultBean>

    @POST("api/text/translate")
    fun contentTranslate(@Body body: RequestBody): Observable<CommonResultBean>

    @POST("api/notes/save")
    fun save(@Body body: RequestBody): Observable<BaseBean>

    @POST("api/text/summary")
    fun contentZT(@Body body: RequestBody): Observable<CommonResultBean>

    @POST("api/session/query")
    fun getSessionQuery(@Body body: RequestBody): Observable<SessionQueryBean>

    @GET("api/session/listByScene")
    fun getSessionListByScene(@Query("sceneId") sceneId: String): Observable<SessionListBySceneBean>

    /** The two leading parameters keep their defaults (RetrofitManager passes the rest by name). */
    @GET("api/session/tips")
    fun getSessionSmsTips(
        @Query("appLanguageKind") appLanguageKind: String = "zh-Hans",
        @Query("nativeLanguageKind") nativeLanguageKind: String = "Chinese",
        @Query("sessionId") sessionId: Long,
        @Query("sceneId") sceneId: Long,
        @Query("actionType") actionType: Int,
        @Query("type") type: Int,
        @Query("languageKind") languageKind: String
    ): Observable<SessionSmsTipsBean>

    /** Raw audio. */
    @POST("api/voice/play")
    fun getPlayVoiceContent(@Body body: RequestBody): Observable<ResponseBody>

    @POST("api/mind/create")
    fun getSmsMindmap(@Body body: RequestBody): Observable<RootBaseBean>

    @GET("api/app/version")
    fun getUpdateApp(@Query("versionType") versionType: Int): Observable<UpdateVersionBean>

    @DELETE("api/mind/delete/{id}")
    fun deleteItem(@Path("id") id: String): Observable<BaseBean>

    @DELETE
    fun deleteItemByUrl(@Url url: String): Observable<BaseBean>

    @POST("api/mind/query")
    fun queryMind(@Body body: RequestBody): Observable<QueryMindBean>

    @GET("api/vip/limit")
    fun getVipLimit(): Observable<CommonResultBean>

    @GET("api/mind/download")
    fun download(@Query("id") id: String): Observable<CommonResultBean>

    @GET("api/vip/data")
    fun getVipData(): Observable<VipDataBean>

    @POST("api/pay/ali")
    fun getPayMes(@Body body: RequestBody): Observable<PayAliBean>

    @POST("api/pay/wx")
    fun getPayWeiXinMes(@Body body: RequestBody): Observable<PayWeiXinBean>

    @GET("api/pay/history")
    fun getHisPay(): Observable<PayHisBean>

    @GET("api/payback/list")
    fun getPaybackList(): Observable<com.sun.dev.entity.PaybackBean>

    @Multipart
    @POST("api/file/upload")
    fun uploadFile(@Part file: MultipartBody.Part): Call<UploadBean>

    @POST("api/file/uploadPic")
    fun uploadPic(@Body body: MultipartBody): Call<UploadBean>

    @POST("api/session/get")
    fun getSessionGet(@Body body: RequestBody): Observable<RecordVoiceResultBean>
}
