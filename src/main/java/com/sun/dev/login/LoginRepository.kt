/*
 * Login data source that forwards each request to RetrofitManager and returns its Observable to
 * the caller. Only the phone-code request is routed through doInBackground first.
 */
package com.sun.dev.login

import com.sun.dev.entity.CodeBean
import com.sun.dev.entity.RegisterBean
import com.sun.dev.util.doInBackground
import com.sun.dev.util.net.RetrofitManager

import io.reactivex.Observable

import org.json.JSONException

class LoginRepository {

    fun getPhoneCode(phoneNumber: String, uuid: String): Observable<CodeBean> {
      return   doInBackground(RetrofitManager.getPhoneCode(phoneNumber, uuid))
    }

    fun beginLogin(
        phoneNumber: String,
        code: String,
        uuid: String,
        deviceType: Int
    ): Observable<RegisterBean> {
        return RetrofitManager.beginLogin(phoneNumber, code, uuid, deviceType)
    }
    /**
     * Declares JSONException for Java callers, since Kotlin itself does not enforce checked
     * exceptions.
     */
    @Throws(JSONException::class)
    fun beginEmailLogin(email:String,code:String,uuid:String):Observable<RegisterBean>{
        return RetrofitManager.beginEmailLogin(email,code,uuid)
    }
    /**
     * Token-only login, so no phone, code or uuid is sent.
     */
    fun oneKeyLogin(token:String):Observable<RegisterBean>{
        return RetrofitManager.oneKeyLogin(token)
    }
}
