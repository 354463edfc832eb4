/*
 * Describes one session with its name, type and ids, and with language and voice settings for both
 * the chosen and the native language, plus a string key map and a timeout.
 */
package com.sun.dev.bean

import java.util.HashMap

/**
 * Only createTime, updateBy, updateTime and remark may be null.
 */
data class SessionListBySceneDataBean(
    val createTime: String?,
    val updateBy: String?,
    val updateTime: String?,
    val remark: String?,
    val isDelete: Int,
    val id: Long,
    val sessionName: String,
    val voiceType: String,
    val languageKind: String,
    val memberId: String,
    val sessionType: String,
    val sessionId: String,
    val languageZhName: String,
    val nativeLanguageKind: String,
    val appKeyMap: HashMap<String, String>,
    val nativeVoiceType: String,
    val languageName: String,
    val aliCode: String,
    val nativeAliCode: String,
    val nativeLanguageName: String,
    val timeout: Long
)
