/*
 * Reads each JSON response body once, to print it in debuggable builds and to check its code
 * field, then gives the caller a response rebuilt from that same text. A body whose code is 400
 * also posts a ReLoginEvent with its msg on the default EventBus, so subscribers can send the user
 * back to login, and the response is still returned. The content of bodies that are not JSON
 * objects, or that lack an integer code, passes through unchanged.
 */
package com.sun.dev.util

import android.content.pm.ApplicationInfo

import com.sun.dev.common.MyApplication
import com.sun.dev.event.ReLoginEvent

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Bodies hold tokens, phone numbers and payment fields, so only a debuggable build logs or prints
 * them.
 */
internal val logsBodies = (MyApplication.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

class WBInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val contentType = request.body?.contentType()
        var response = chain.proceed(request)
        // A missing Content-Type header is treated as JSON. A value such as application/json;
        // charset=utf-8 matches because only the substring json is checked.
        val responseContentType = response.headers["Content-Type"] ?: "json"

        if (response.body != null && responseContentType.contains("json")) {
            // string() consumes the body, so every path below rebuilds it from the text read here.
            val responseBody = response.body?.string()
            if (logsBodies) println("Response Body: $responseBody")
            responseBody?.let { body ->
                try {
                    val obj = JSONObject(body)
                    // 获取异常的时候code为400
                    val code = obj.getInt("code")
                    if (code == 400) {
                        val msg = obj.getString("msg")
                        // 处理错误的时候,发送重新登录事件
                        EventBus.getDefault().post(ReLoginEvent(msg = msg))
                        return response.newBuilder().body(ResponseBody.create(contentType, body)).build()
                    }
                    response.body?.close()
                    // 创建一个新的响应体，将原始的 JSON 返回
                    response = response.newBuilder()
                        .body(ResponseBody.create(contentType, body))
                        .build()
                } catch (e: Exception) {
                    // Parse failures, such as a body without a code key, fall back to the same
                    // rebuilt body, so the caller still gets its text.
                    e.printStackTrace()
                    // 如果处理响应体时出现异常，返回原始响应
                    response.body?.close()
                    response = response.newBuilder()
                        .body(ResponseBody.create(contentType, body))
                        .build()
                }
            }
        }
        return response
    }
}
