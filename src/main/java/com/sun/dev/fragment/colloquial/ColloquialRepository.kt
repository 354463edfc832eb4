/*
 * Passes straight through to RetrofitManager for the session list, deleting a session by id and
 * the scene list, returning each Observable unscheduled.
 */
package com.sun.dev.fragment.colloquial

import com.sun.dev.bean.HomeDialogueListBean
import com.sun.dev.bean.SceneList
import com.sun.dev.entity.BaseBean
import com.sun.dev.util.net.RetrofitManager

import io.reactivex.Observable

class ColloquialRepository {
    fun getSessionList(): Observable<HomeDialogueListBean> = RetrofitManager.getSessionList()
    fun deleteSession(id: Int): Observable<BaseBean> = RetrofitManager.deleteSession(id)
    fun getSceneList(): Observable<SceneList> = RetrofitManager.getSceneList()
}
