/*
 * Passes each request straight to RetrofitManager and returns the Observable it gets, with no
 * caching, threading or transformation, so callers choose when to subscribe and on which
 * scheduler.
 */
package com.sun.dev.fragment.mind

import com.sun.dev.bean.ChooseLanguageBean
import com.sun.dev.bean.QueryMindBean
import com.sun.dev.entity.CommonResultBean
import com.sun.dev.util.net.RetrofitManager

import io.reactivex.Observable

class InquireMindRepository {
    fun getLanguageListData(): Observable<ChooseLanguageBean> {
        return RetrofitManager.getLanguageList()
    }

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
        // Arguments go through in the order they are received; pageSize and pageNum are both Int,
        // so swapping them would still compile but send the wrong values.
        return RetrofitManager.queryMind(
            chooseType,
            languageKind,
            userType,
            word,
            pageSize,
            pageNum,
            languageZhName,
            mindKind
        )
    }
    fun getVipLimit(): Observable<CommonResultBean> {
        return RetrofitManager.getVipLimit()
    }
}
