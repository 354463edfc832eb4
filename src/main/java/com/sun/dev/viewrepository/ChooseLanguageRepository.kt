package com.sun.dev.viewrepository

import com.sun.dev.bean.ChooseLanguageBean
import com.sun.dev.util.net.RetrofitManager
import io.reactivex.Observable

/** Language lists for ChooseLanguageViewModel: the text tools' list and the list of all languages. */
class ChooseLanguageRepository {
    fun getLanguageListData(): Observable<ChooseLanguageBean> = RetrofitManager.getLanguageList()

    fun getLanguageListAllData(): Observable<ChooseLanguageBean> = RetrofitManager.getLanguageListAll()
}
