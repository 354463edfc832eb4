/*
 * Thin pass-through from the notes screen to RetrofitManager: each method returns the Observable
 * it gets without adding schedulers, so MyMindModel picks threads and subscribes.
 */
package com.sun.dev.fragment.mind

import com.sun.dev.bean.NoteslistBean
import com.sun.dev.bean.QueryMindBean
import com.sun.dev.entity.BaseBean
import com.sun.dev.entity.CommonResultBean
import com.sun.dev.util.net.RetrofitManager

import io.reactivex.Observable

class MyMindRepository {

    fun getnotesList(json: String): Observable<NoteslistBean> {
        // The same json string is parsed again by MyMindModel after a 200 to read pageNum.
        return RetrofitManager.getnotesList(json)
    }
    fun queryMind(
        chooseType: Int,
        languageKind: String,
        userType: Int,
        word: String,
        pageSize: Int, pageNum: Int,
        languageZhName: String,
        mindKind: Int
    ): Observable<QueryMindBean> {
        // The eight query parameters are forwarded in the same order as received.
        return RetrofitManager.queryMind(
            chooseType,languageKind,userType,
            word,pageSize,pageNum,languageZhName,mindKind
        )
    }

    /**
     * Takes a complete URL, not an id, and uses deleteItemByUrl.
     */
    fun deleteItem(url:String): Observable<BaseBean> {
        return RetrofitManager.deleteItemByUrl(url)
    }

    fun getVipLimit(): Observable<CommonResultBean> {
        return RetrofitManager.getVipLimit()
    }
}
