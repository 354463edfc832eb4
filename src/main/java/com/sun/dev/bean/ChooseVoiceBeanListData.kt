/*
 * Holds one pronunciation entry's fields plus a mutable selection flag, and is Serializable so it
 * can travel as one object.
 */
package com.sun.dev.bean

import java.io.Serializable

/**
 * isSelect takes part in equals and hashCode, so toggling it changes both.
 */
data class ChooseVoiceBeanListData(
    val createTime: String,
    val id: String,
    val isDelete: Int,
    val languageKind: String,
    val properties: String,
    val remark: String,
    val updateBy: String,
    val updateTime: String,
    val voiceType: String,
    val voiceText: String,
    val isVip: Int,
    val uuid: String,
    var isSelect: Boolean,//单独属性
) : Serializable//每项发音
