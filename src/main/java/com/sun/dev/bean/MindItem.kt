/*
 * Holds one mind entry: its key, language, kind, file URLs and data.
 */
package com.sun.dev.bean

import java.io.Serializable

/**
 * Equality, hashCode and copy cover all ten fields.
 */
data class MindItem(
    val id: String,
    val memberId: String,
    val mindKey: String,
    val languageKind: String,
    val languageZhName: String,
    val mindKind: Int,
    val mindXmlUrl: String,
    val mindPicUrl: String,
    val downloadTimes: String,
    val mindData: String
):Serializable
