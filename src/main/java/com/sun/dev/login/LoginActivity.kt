/*
 * Wires the login screen's views to LoginViewModel. The get-code text sends the trimmed account,
 * the login button first requires the agreement radio to be checked, and the switch text flips
 * between phone and e-mail mode. An emailMode change resets the title, hint and switch label and
 * clears both fields. countDown disables the get-code text and shows the seconds left until the
 * count reaches 0.
 */
package com.sun.dev.login

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.sun.dev.R
import com.sun.dev.util.toast

/** Phone + SMS code or e-mail + code login; on success the result is 1 (OneKeyLoginActivity then opens MainActivity). */
class LoginActivity : AppCompatActivity() {

    lateinit var vm: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // The view model is given this activity, because it calls setResult and finish on it after
        // a successful login.
        vm = ViewModelProvider(this, LoginVMFactory(this, LoginRepository())).get(LoginViewModel::class.java)

        val etAccount = findViewById<EditText>(R.id.et_account)
        val etCode = findViewById<EditText>(R.id.et_code)
        val tvGetCode = findViewById<TextView>(R.id.tv_get_code)
        val tvSwitch = findViewById<TextView>(R.id.tv_switch_mode)
        tvGetCode.setOnClickListener { vm.getPhoneCode(etAccount.text.toString().trim()) }
        val rbAgreement = findViewById<RadioButton>(R.id.rb_agreement)
        findViewById<Button>(R.id.btn_login).setOnClickListener {
            // As on the one-key page: no sign-in before the user agreement and privacy policy are accepted.
            if (!rbAgreement.isChecked) {
                toast(getString(R.string.custom_toast))
                return@setOnClickListener
            }
            vm.login(etAccount.text.toString().trim(), etCode.text.toString().trim())
        }
        tvSwitch.setOnClickListener { vm.switchMode() }
        // LiveData hands its current value to a new observer, so the phone-mode texts are set at
        // start-up as well as on each switch.
        vm.emailMode.observe(this) { email ->
            findViewById<TextView>(R.id.tv_login_title).setText(if (email) R.string.login_email_title else R.string.login_phone_title)
            etAccount.setHint(if (email) R.string.login_email_hint else R.string.login_phone_hint)
            tvSwitch.setText(if (email) R.string.login_use_phone else R.string.login_use_email)
            etAccount.setText("")
            etCode.setText("")
        }
        // For example, left = 42 disables the text and shows the wait string with 42; left = 0
        // re-enables it.
        vm.countDown.observe(this) { left ->
            tvGetCode.isEnabled = left == 0
            tvGetCode.text = if (left == 0) getString(R.string.login_get_code) else getString(R.string.login_code_wait, left)
        }
    }
}
