/*
 * Hashes a string to lowercase MD5 hex, reports the device model, and reads the "is_login" flag
 * from SharedHelper's preferences, which defaults to false.
 */
package com.sun.dev.util

import android.os.Build

import java.security.MessageDigest

object CodeUtil {

    fun encode(content: String): String {
        val digest = MessageDigest.getInstance("MD5")
        val result = digest.digest(content.toByteArray())
        val sb = StringBuffer()
        // 把每一个byte 做一个与运算 0xff;
        for (b in result) {
            // 与运算
            val number = b.toInt() and 0xff
            val str = Integer.toHexString(number)
            // toHexString drops leading zeros, so byte 0x0a gives "a" and is padded to "0a"; this
            // keeps the 16-byte digest at 32 characters.
            if (str.length == 1) {
                sb.append("0")
            }
            sb.append(str)
        }
        return sb.toString()
    }

    // get phone model
    fun getPhoneName(): String{
        return Build.MODEL
    }

    // check is login
    fun checkIsLogin(): Boolean {
        return SharedHelper.shared.getBoolean("is_login", false)
    }

}
