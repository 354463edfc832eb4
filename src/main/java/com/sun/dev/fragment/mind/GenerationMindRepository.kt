/*
 * A pass-through layer over RetrofitManager. Each method forwards its arguments and returns the
 * resulting Observable unchanged. Scheduler choice, progress dialogs and response-code handling
 * are left to callers such as GenerationMindModel.
 */
package com.sun.dev.fragment.mind

import com.sun.dev.bean.ChooseLanguageBean
import com.sun.dev.entity.CommonResultBean
import com.sun.dev.entity.RootBaseBean
import com.sun.dev.util.net.RetrofitManager

import io.reactivex.Observable

class GenerationMindRepository {

    fun getLanguageListData(): Observable<ChooseLanguageBean> {
        return RetrofitManager.getLanguageList()
    }

    fun getMindMap(
        languageKind: String,
        sentence: String,
        mindKind: Int,
        languageZhName: String
    ): Observable<RootBaseBean> {
        return RetrofitManager.getMindMap(languageKind, sentence, mindKind, languageZhName)
    }

    fun getVipLimit(): Observable<CommonResultBean> {
        return RetrofitManager.getVipLimit()
    }

    fun getDownload(id: String): Observable<CommonResultBean> {
        return RetrofitManager.download(id)
    }
}
