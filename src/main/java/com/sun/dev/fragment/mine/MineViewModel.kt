/*
 * Runs the Mine tab's server actions through call(), which subscribes on the io scheduler,
 * delivers on the main thread and keeps every subscription in disposables until onCleared. Logout
 * and close-account both end in signOut, which clears the saved account and restarts the app at
 * OneKeyLoginActivity in a fresh task. Feedback reports its outcome to the listener registered by
 * setFeedbackDismissListener. The model holds the MainActivity it was built with.
 */
package com.sun.dev.fragment.mine

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModel
import com.sun.dev.R
import com.sun.dev.activity.MainActivity
import com.sun.dev.dialog.BottomDialog
import com.sun.dev.entity.BaseBean
import com.sun.dev.onekeylogin.OneKeyLoginActivity
import com.sun.dev.util.SharedHelper
import com.sun.dev.util.toast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The Mine tab's account actions: feedback, logout, close account, update check. */
class MineViewModel(private val repository: MineRepository, private val activity: MainActivity) : ViewModel() {

    /**
     * The listener gets true after a successful feedback call, and false after one that is
     * rejected or fails.
     */
    interface FeedBackDialogDismissCallback {
        fun callBack(success: Boolean)
    }

    private var feedbackDismissListener: FeedBackDialogDismissCallback? = null
    private val disposables = CompositeDisposable()

    /** The rows fragment_main_mine binds to the view model (only the logout text is shown). */
    val mineViewOnClick = View.OnClickListener { v ->
        when (v.id) {
            // Only the quit row is handled; any other view id passed to this listener does
            // nothing.
            R.id.tv_quit -> BottomDialog(0, this).show(activity.supportFragmentManager, "quit")
        }
    }

    fun getAccount(): String = repository.getAccount()

    fun setFeedbackDismissListener(listener: FeedBackDialogDismissCallback) {
        feedbackDismissListener = listener
    }

    /**
     * Success means code 200 only. Any other code toasts the server's msg, and a transport error
     * toasts a fixed network text; both cases then run onFail, which defaults to doing nothing.
     */
    private fun <T : BaseBean> call(source: Observable<T>, onOk: (T) -> Unit, onFail: () -> Unit = {}) {
        disposables.add(source.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code == 200) onOk(it) else {
                    toast(it.msg)
                    onFail()
                }
            }, {
                toast("网络连接失败，请稍后重试")
                onFail()
            }))
    }

    fun feedback(content: String) {
        call(repository.feedback(content), {
            toast("反馈成功")
            feedbackDismissListener?.callBack(true)
        }, { feedbackDismissListener?.callBack(false) })
    }

    fun userLogout() {
        call(repository.userLogout(), { signOut() })
    }

    fun closeUserAccount() {
        call(repository.closeUserAccount(""), {
            // The server's data text is shown if present, otherwise a fixed fallback.
            toast(it.data ?: "账号已注销")
            signOut()
        })
    }

    fun checkUpdate() {
        // If data or versionContent is null, a fixed fallback message is shown instead.
        call(repository.getUpdateApp(1), { toast(it.data?.versionContent ?: "当前已是最新版本") })
    }

    /** Clears the saved account and starts the app over at its sign-in. */
    private fun signOut() {
        SharedHelper.clearUserAccountInfo()
        // CLEAR_TASK with NEW_TASK removes every activity in the task, so Back cannot return to
        // the signed-in screens.
        activity.startActivity(Intent(activity, OneKeyLoginActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        activity.finish()
    }

    override fun onCleared() {
        // Disposing pending calls stops their callbacks from reaching the activity after the model
        // ends.
        disposables.clear()
    }
}
