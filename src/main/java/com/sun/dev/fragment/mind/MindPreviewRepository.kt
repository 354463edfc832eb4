/*
 * Wraps RetrofitManager's VIP limit and download calls for MindPreviewModel, returning each
 * Observable unchanged.
 */
package com.sun.dev.fragment.mind

import com.sun.dev.entity.CommonResultBean
import com.sun.dev.util.net.RetrofitManager
import io.reactivex.Observable

class MindPreviewRepository {
    fun getVipLimit(): Observable<CommonResultBean> {
        return RetrofitManager.getVipLimit()
    }

    fun getDownload( id: String): Observable<CommonResultBean> {
        return RetrofitManager.download( id)
    }
}
