/*
 * Hands back the RetrofitManager Observables unchanged; threading, subscribing and result handling
 * are left to the view models.
 */
package com.sun.dev.fragment.home2

import com.sun.dev.bean.HomeDialogueListBean
import com.sun.dev.entity.BaseBean
import com.sun.dev.util.net.RetrofitManager
import io.reactivex.Observable

/* 直接操作网络 */
class Home2Repository {
    /*
     * 获取会议列表
     * */
    fun getSessionList(): Observable<HomeDialogueListBean> {
        return RetrofitManager.getSessionList()
    }

    /*
* 删除会议列表
* */
    fun deleteSession(id:Int): Observable<BaseBean> {
        return RetrofitManager.deleteSession(id)
    }
}
