/*
 * Describes one conversation session, with its name, type, language, voice, VIP flag and last
 * message.
 */
package com.sun.dev.bean

import java.io.Serializable

/**
 * As a plain class, two instances are equal only when they are the same object; Java serialization
 * also requires AppKeyMap to be Serializable.
 */
class HomeDialogueListBeanData(
    val createTime: String,
    val id: Int,
    val isDelete: Int,
    val languageKind: String,
    val memberId: Int,
    val remark: String,
    val sessionId: Int,
    val sessionName: String,  //会话名
    val sessionType: Int,  //会话类型
    val updateBy: String,
    val updateTime: String,
    val voiceType: String,
    val languageZhName: String,
    val appKeyMap: AppKeyMap,
    val lastInfo :String,  //最后一条消息
    val isVip :Int,

) : Serializable
