/*
 * Exposes RetrofitManager's VIP limit request unchanged as an Observable for MindViewModel.
 */
package com.sun.dev.fragment.mind

import com.sun.dev.entity.CommonResultBean
import com.sun.dev.util.net.RetrofitManager
import io.reactivex.Observable

class MindRepository {
    fun getVipLimit(): Observable<CommonResultBean> {
        return RetrofitManager.getVipLimit()
    }
}
