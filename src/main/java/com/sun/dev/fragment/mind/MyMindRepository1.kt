/*
 * Forwards language-list, query, delete and VIP-limit requests to RetrofitManager for
 * MyMindModel1, returning the unscheduled Observables so the model chooses threads.
 */
package com.sun.dev.fragment.mind

import com.sun.dev.bean.ChooseLanguageBean
import com.sun.dev.bean.QueryMindBean
import com.sun.dev.entity.BaseBean
import com.sun.dev.entity.CommonResultBean
import com.sun.dev.util.net.RetrofitManager

import io.reactivex.Observable

class MyMindRepository1 {

    fun getLanguageListData(): Observable<ChooseLanguageBean> {
        // Takes no arguments; the list comes back wrapped in ChooseLanguageBean, whose data
        // MyMindModel1 publishes.
        return RetrofitManager.getLanguageList()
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
        return RetrofitManager.queryMind(
            chooseType,languageKind,userType,
            word,pageSize,pageNum,languageZhName,mindKind
        )
    }

    fun deleteItem(id: String): Observable<BaseBean> {
        // Takes an item id, unlike MyMindRepository.deleteItem, which takes a full URL and calls
        // deleteItemByUrl.
        return RetrofitManager.deleteItem(id)
    }

    fun getVipLimit(): Observable<CommonResultBean> {
        return RetrofitManager.getVipLimit()
    }
}
