/*
 * Holds the login mode and the resend countdown as LiveData, checks the account against the
 * current mode, and sends code and login requests tagged with one uuid per view model. A
 * successful code request starts a 60-second CountDownTimer that counts countDown down to 0. A
 * successful login stores is_login, token and phone in one SharedHelper edit, then finishes the
 * activity. The timer and the subscriptions are released in onCleared.
 */
package com.sun.dev.login

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sun.dev.entity.RegisterBean
import com.sun.dev.util.SharedHelper
import com.sun.dev.util.toast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID

/** SMS / e-mail code login: sends the code, signs in, saves the account as OneKeyLoginActivity does and returns 1. */
class LoginViewModel(private val activity: LoginActivity, private val repository: LoginRepository) : ViewModel() {

    /** true: e-mail login; false: phone + SMS code. */
    val emailMode = MutableLiveData(false)

    /** Seconds left before another code may be asked for (0: allowed). */
    val countDown = MutableLiveData(0)

    // The server ties a code to the uuid it was sent with; both calls carry the same one.
    private val uuid = UUID.randomUUID().toString()
    private val disposables = CompositeDisposable()
    private var timer: CountDownTimer? = null

    fun switchMode() {
        // A null value counts as false, so the first switch always lands on e-mail mode.
        emailMode.value = emailMode.value != true
    }

    private fun checkAccount(account: String): Boolean {
        // matches() needs the whole string to fit. An e-mail needs one @ and a dot after it, with
        // no spaces. A phone number is 11 digits starting with 1, so 13812345678 passes and
        // 2381234567 fails.
        val ok = if (emailMode.value == true) Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(account)
        else Regex("1\\d{10}").matches(account)
        if (!ok) toast(if (emailMode.value == true) "请输入正确的邮箱" else "请输入正确的手机号")
        return ok
    }

    fun getPhoneCode(account: String) {
        // Requests made while a countdown is running are dropped.
        if ((countDown.value ?: 0) > 0 || !checkAccount(account)) return
        disposables.add(repository.getPhoneCode(account, uuid).subscribe({
            if (it.code == 200) {
                toast("验证码已发送")
                startCountDown()
            } else toast(it.msg)
        }, { toast("网络连接失败，请稍后重试") }))
    }

    private fun startCountDown() {
        // The old timer is cancelled first, so two timers never write countDown at once.
        timer?.cancel()
        timer = object : CountDownTimer(60_000, 1_000) {
            override fun onTick(left: Long) {
                // The value is rounded up: 59 400 ms left gives 60 and 400 ms gives 1, so 0
                // appears only once onFinish runs.
                countDown.value = ((left + 999) / 1000).toInt()
            }

            override fun onFinish() {
                countDown.value = 0
            }
        }.start()
    }

    fun login(account: String, code: String) {
        if (!checkAccount(account)) return
        if (code.isBlank()) {
            toast("请输入验证码")
            return
        }
        // E-mail mode calls beginEmailLogin; phone mode calls beginLogin with an extra argument of
        // 1.
        val call: Observable<RegisterBean> = if (emailMode.value == true) repository.beginEmailLogin(account, code, uuid)
        else repository.beginLogin(account, code, uuid, 1)
        disposables.add(call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val data = it.data
                // A code of 200 with null data counts as failure and toasts msg.
                if (it.code == 200 && data != null) {
                    SharedHelper.getEdit { sp ->
                        sp.putBoolean("is_login", true)
                        sp.putString("token", data.access_app_token)
                        sp.putString("phone_num", data.phone)
                    }
                    activity.setResult(1)
                    activity.finish()
                } else toast(it.msg)
            }, { toast("网络连接失败，请稍后重试") }))
    }

    override fun onCleared() {
        // Cancelling the timer stops ticks from writing countDown after the model is cleared.
        timer?.cancel()
        disposables.clear()
    }
}
