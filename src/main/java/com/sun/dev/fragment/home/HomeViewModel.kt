/*
 * Loads the session list and deletes sessions through Home2Repository, running each request on the
 * IO scheduler and delivering results on the main thread. Results go into the LiveData fields.
 * Both methods share one loading dialog, created on first use with the activity passed in, shown
 * on subscribe and dismissed when the stream ends. A list response with a code other than 200
 * opens login. A list failure that is not an IOException also clears the stored account first,
 * while delete failures only show a toast.
 */
package com.sun.dev.fragment.home

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sun.dev.R
import com.sun.dev.bean.HomeDialogueListBeanData
import com.sun.dev.dialog.LoadProgressDialog
import com.sun.dev.fragment.home2.Home2Repository
import com.sun.dev.login.LoginActivity
import com.sun.dev.util.SharedHelper
import com.sun.dev.util.toast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.startActivity
import java.io.IOException

/*
 * 1、activity 2、repository
*/
class HomeViewModel(val activity: Activity, val repository: Home2Repository) : ViewModel() {

    // 会话列表数据
    var sessionListData = MutableLiveData<List<HomeDialogueListBeanData>>()
    /**
     * Set on every list-request failure, before the IOException check, so observers also see
     * network errors.
     */
    var sessionListErrorData = MutableLiveData<String>()

    // 删除会话
    var deleteSessionStatus = MutableLiveData<Boolean>()

    /**
     * Shared by both requests and built only once, on the first call to either method, using the
     * constructor's activity.
     */
    private lateinit var dialog: LoadProgressDialog

    /*
    * 获取会议列表
    * */
    fun getDialogueListData(){
        if (!::dialog.isInitialized) {
            dialog = LoadProgressDialog(activity, activity.resources.getString(R.string.loading), false)
        }

        // The chain is cold until subscribe; doOnSubscribe shows the dialog, and doFinally
        // dismisses it after either onNext or onError.
        repository.getSessionList()
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { dialog.show() }//不管执行成功还是失败 反正dialog 会dismiss
            .doFinally { dialog.dismiss() }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    // bean是onNext的内容 即 最后得到的HomeDialogueListBean类
                    dialog.dismiss()
                    // Only code 200 publishes data; any other code (for example 401) opens
                    // LoginActivity without clearing the stored account and leaves sessionListData
                    // unchanged.
                    if (it.code == 200) {
                        sessionListData.value = it.data
                    } else {
                         activity.startActivity(Intent(activity, LoginActivity::class.java))
                    }
                }, {
                    // 拦截请求
                    sessionListErrorData.value = it.message
                    // A network error (an IOException) keeps the stored account and only shows
                    // the error. Any other failure clears the stored account and goes to login.
                    if (it is IOException) {
                        it.message.toast()
                    } else {
                        // 清除token信息
                        SharedHelper.clearUserAccountInfo()
                        // The same destination as the non-200 branch, but reached only after the
                        // account info is cleared.
                        activity.startActivity<LoginActivity>()
                    }
                    it.printStackTrace()
                }
            )
    }


    /*
     * 删除会议列表
     * */
    fun deleteSession(id:Int) {
        if (!::dialog.isInitialized) {
            dialog = LoadProgressDialog(activity, activity.resources.getString(R.string.loading), false)
        }

        repository.deleteSession(id)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { dialog.show() }//不管执行成功还是失败 反正dialog 会dismiss
            .doFinally { dialog.dismiss() }
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // bean是onNext的内容 即 最后得到的BaseBean类
                dialog.dismiss()
                // A non-200 result sets nothing, so observers of deleteSessionStatus only ever
                // receive true.
                if (it.code == 200) {
                    deleteSessionStatus.value = true
                }

            }, { it ->
                // 拦截请求
                it.message.toast()
                // Unlike list failures, delete failures never clear the account or open login.
                it.printStackTrace()
            })
    }
}
