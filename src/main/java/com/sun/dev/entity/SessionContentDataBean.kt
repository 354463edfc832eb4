/*
 * Models one session entry that pairs input with output content, prompt, correction and voice
 * types, and implements Serializable so instances can go through Java serialization.
 */
package com.sun.dev.entity

import java.io.Serializable

/**
 * Every field is nullable except the three voice-type strings, which must be non-null at
 * construction.
 */
data class SessionContentDataBean(
    val id: Int?,
    val sessionId: Int?,
    val inputContent: String?,
    val outputContent: String?,
    val contentType: Int?,
    val createTime: String?,
    val updateTime: String?,
    val outType: Int?,
    val isDelete: Int?,
    val uuid: String?,
    val prompt: String?,
    val correction: String?,
    val remark: Any?,
    val resSentenceVoiceType: String,
    val promptVoiceType: String,
    val inputVoiceType: String
) : Serializable {

}
