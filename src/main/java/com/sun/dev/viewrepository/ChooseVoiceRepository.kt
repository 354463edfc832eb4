/*
 * Forwards both calls to RetrofitManager unchanged. getPlayVoiceContent hands back the raw
 * ResponseBody, so the caller reads and closes the body itself.
 */
package com.sun.dev.viewrepository

import com.sun.dev.bean.ChooseVoiceBean
import com.sun.dev.util.net.RetrofitManager
import io.reactivex.Observable
import okhttp3.ResponseBody

/** Voice list and voice samples for ChooseVoiceViewModel. */
class ChooseVoiceRepository {
    fun getVoiceList(languageKind: String): Observable<ChooseVoiceBean> = RetrofitManager.getVoiceList(languageKind)

    fun getPlayVoiceContent(sentence: String, voiceType: String): Observable<ResponseBody> =
        RetrofitManager.getPlayVoiceContent(sentence, voiceType)
}
