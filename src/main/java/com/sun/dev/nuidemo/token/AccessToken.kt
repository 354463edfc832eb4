package com.sun.dev.nuidemo.token

import java.io.IOException
import java.security.MessageDigest

/**
 * The sign-in token for the speech service. The real service hands it out over the network for
 * the access key; apply() computes a token string here, locally, with no network call.
 */
class AccessToken(private val accessKeyId: String, private val accessKeySecret: String) {

    private var token: String = ""

    @Throws(IOException::class)
    fun apply() {
        val digest = MessageDigest.getInstance("SHA-256")
            .digest("$accessKeyId:$accessKeySecret:${System.currentTimeMillis()}".toByteArray())
        token = digest.joinToString("") { "%02x".format(it) }
    }

    fun getToken(): String = token
}
