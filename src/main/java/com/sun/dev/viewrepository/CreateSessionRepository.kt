/*
 * Passes each session request straight to RetrofitManager and returns its Observable unchanged,
 * adding no threading or error handling of its own.
 */
package com.sun.dev.viewrepository

import com.sun.dev.bean.CreateNewSessionBean
import com.sun.dev.entity.BaseBean
import com.sun.dev.util.net.RetrofitManager
import io.reactivex.Observable

/** Create, change and clear a dialogue session for CreateSessionViewModel. */
class CreateSessionRepository {
    fun createNewSession(
        sessionName: String, languageKind: String, languageZhName: String, voiceType: String, sessionType: Int
    ): Observable<CreateNewSessionBean> =
        RetrofitManager.createNewSession(sessionName, languageKind, languageZhName, voiceType, sessionType)

    /**
     * Takes the same fields as createNewSession plus the sessionId of the session to change, and
     * answers with the same bean type.
     */
    fun sessionUpdate(
        sessionName: String, languageKind: String, languageZhName: String, voiceType: String, sessionType: Int,
        sessionId: Int
    ): Observable<CreateNewSessionBean> =
        RetrofitManager.sessionUpdate(sessionName, languageKind, languageZhName, voiceType, sessionType, sessionId)

    /**
     * Deleting needs only the sessionId and answers with the generic BaseBean.
     */
    fun deleteContextSession(sessionId: Int): Observable<BaseBean> = RetrofitManager.deleteContextSession(sessionId)
}
