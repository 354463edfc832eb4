/*
 * Describes one language entry: its ids, display names, language codes, voice type and record
 * metadata, serializable as a whole.
 */
package com.sun.dev.bean

import java.io.Serializable

/**
 * Every field is a non-null constructor value; as a plain class it has no generated equals or
 * copy.
 */
class ChooseLanguageBeanListData(
        val createTime: String,
        val id: Int,
        val isDelete: Int,
        val languageKind: String,
        val languageName: String,
        val languageZhName: String,
        val remark: String,
        val updateBy: String,
        val updateTime: String,
        val appKey: String,
        val nativeLanguageKind: String,
        val tencentCode: String,
        val voiceType: String,
        val aliCode: String
) : Serializable
