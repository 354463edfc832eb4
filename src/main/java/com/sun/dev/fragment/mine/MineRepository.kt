/*
 * Passes each request through to RetrofitManager, one method per call, with the arguments in the
 * same order and the RxJava Observable returned unchanged, so subscribing and threading are left
 * to the caller. The class keeps no state of its own. getAccount is the only method with logic
 * here: it reads the saved phone number through SharedHelper and formats it for display.
 */
package com.sun.dev.fragment.mine

import com.sun.dev.bean.CreateNewSessionBean
import com.sun.dev.bean.SessionListBySceneBean
import com.sun.dev.entity.BaseBean
import com.sun.dev.entity.CloseAccountBean
import com.sun.dev.entity.CommonResultBean
import com.sun.dev.entity.RecordVoiceResultBean
import com.sun.dev.entity.RootBaseBean
import com.sun.dev.entity.SessionQueryBean
import com.sun.dev.entity.SessionSmsTipsBean
import com.sun.dev.entity.UpdateVersionBean
import com.sun.dev.util.SharedHelper
import com.sun.dev.util.net.RetrofitManager
import io.reactivex.Observable
import okhttp3.ResponseBody

/**
 * 描述 : 数据层
 */

class MineRepository {

    /**
     * Turns an 11-character phone_num into the 账号 label grouped 3-4-4, so 12345678901 becomes
     * 账号：123 4567 8901; any other length, including the empty default, returns an empty string.
     */
    fun getAccount(): String {
        val phone = SharedHelper.getShared().getString("phone_num", "")!!
        var account = ""
        if (phone.length == 11) {
            account = "账号：${phone.substring(0, 3)} ${phone.substring(3, 7)} ${phone.substring(7, 11)}"
        }
        return account
    }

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
        // Arguments go through by position; upFlag, contentType and recordId are all Int, so a
        // reordering here would still compile but send the wrong values.
        return RetrofitManager.getRecordResultData(
            sessionId,
            sentence,
            responseType,
            voiceType,
            languageKind,
            upFlag,
            contentType,
            recordId
        )
    }

    //注销用户账号
    fun closeUserAccount(str: String): Observable<CloseAccountBean> {
        return RetrofitManager.closeAccount(str)
    }

    //提交反馈意见
    fun feedback(str: String): Observable<BaseBean> {
        return RetrofitManager.feedback(str)
    }

    fun userLogout(): Observable<BaseBean> {
        return RetrofitManager.userLogout()
    }

    /**
     * changeError, contentAnalysis, contentTranslate and contentZT share this four-argument shape
     * and CommonResultBean result, and differ only in which RetrofitManager call they make.
     */
    fun changeError(
        sessionId: Long,
        sentence: String,
        languageZhName: String,
        answerType: String
    ): Observable<CommonResultBean> {
        return RetrofitManager.changeError(sessionId, sentence, languageZhName, answerType)
    }

    fun contentAnalysis(
        sessionId: Long,
        sentence: String,
        languageZhName: String,
        answerType: String
    ): Observable<CommonResultBean> {
        return RetrofitManager.contentAnalysis(sessionId, sentence, languageZhName, answerType)
    }

    fun contentTranslate(
        sessionId: Long,
        sentence: String,
        languageZhName: String,
        answerType: String
    ): Observable<CommonResultBean> {
        return RetrofitManager.contentTranslate(sessionId, sentence, languageZhName, answerType)
    }

    /**
     * The JSON is built by the caller and sent as given; nothing is serialized or checked here.
     */
    fun save(json: String): Observable<BaseBean> {
        return RetrofitManager.save(json)
    }

    fun contentZT(
        sessionId: Long,
        sentence: String,
        languageZhName: String,
        answerType: String
    ): Observable<CommonResultBean> {
        return RetrofitManager.contentZT(sessionId, sentence, languageZhName, answerType)
    }


    /**
     * pageNum and pageNo are both Int and are forwarded in this order, so callers must not swap
     * them.
     */
    fun getSessionQuery(pageNum: Int, pageNo: Int,sessionId:Long): Observable<SessionQueryBean> {
        return RetrofitManager.getSessionQuery(pageNum, pageNo,sessionId)
    }

    fun createNewSession(
        sessionName: String,
        languageKind: String,
        languageZhName: String,
        voiceType: String,
        sessionType: String,
        sceneId: String
    ): Observable<CreateNewSessionBean> {
        // All six parameters are Strings, so the compiler cannot catch a misordered call; they are
        // forwarded in their declared order.
        return RetrofitManager.createNewSession(sessionName,  languageKind, languageZhName,voiceType,sessionType,sceneId)
    }

    fun getSessionSmsTips(
        sessionId: Long,
        sceneId: Long,
        actionType: Int,
        type: Int,
        languageKind: String
    ): Observable<SessionSmsTipsBean> {
        return RetrofitManager.getSessionSmsTips(sessionId,sceneId,  actionType, type,  languageKind)
    }

    fun getSessionListByScene(sceneId: String): Observable<SessionListBySceneBean> {
        return RetrofitManager.getSessionListByScene(sceneId)
    }
    /**
     * Returns the raw OkHttp ResponseBody rather than a parsed bean, so the caller reads and
     * closes the body itself.
     */
    fun getPlayVoiceContent(sentence:String, voiceType: String): Observable<ResponseBody> {
        return RetrofitManager.getPlayVoiceContent(sentence, voiceType)
    }

    fun getMindMap(sentence: String): Observable<RootBaseBean> {
        return RetrofitManager.getMindMap(sentence)
    }

    //删除会话
    fun deleteContextSession(id: Int): Observable<BaseBean> {
        // This overload takes one Int id and yields BaseBean; the overload at the end takes a
        // scene id and a session id and yields CommonResultBean.
        return RetrofitManager.deleteContextSession(id)
    }

    fun getUpdateApp(versionType: Int): Observable<UpdateVersionBean> {
        return RetrofitManager.getUpdateApp(versionType)
    }

    fun sessionUpdate(languageKind:String,  sceneId: Long,sessionId: Long): Observable<CreateNewSessionBean> {
        // sceneId and sessionId are both Long and are forwarded in that order.
        return RetrofitManager.sessionUpdate(languageKind,sceneId,sessionId)
    }


    fun getSessionGet(
        contentType : Int,
        languageKind: String,
        memberId : Int,
        recordId : Int,
        responseType : Int,
        sentence: String,
        sessionId: Long,
        sessionType : Int,
        upFlag : Int,
        voiceType: String,
        sceneId: Long
    ): Observable<RecordVoiceResultBean> {
        // Eleven arguments are forwarded by position, including memberId, which this layer does
        // not look up but takes from the caller.
        return RetrofitManager.getSessionGet(
            contentType,
            languageKind,
            memberId,
            recordId,
            responseType,
            sentence,
            sessionId,
            sessionType,
            upFlag,
            voiceType,
            sceneId
        )
    }

    fun deleteContextSession(sceneId: Long, sessionId: Long): Observable<CommonResultBean> {
        // Two Long arguments select this overload; a single Int selects the BaseBean one above.
        return RetrofitManager.deleteContextSession(sceneId,sessionId)
    }
}
