/*
 * Supplies the payback list as an Observable taken straight from RetrofitManager.
 */
package com.sun.dev.fragment.payback

import com.sun.dev.entity.PaybackBean
import com.sun.dev.util.net.RetrofitManager
import io.reactivex.Observable

class ContentRepository {
    fun getList(): Observable<PaybackBean> = RetrofitManager.getPaybackList()
}
