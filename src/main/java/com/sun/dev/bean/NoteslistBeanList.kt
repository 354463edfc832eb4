/*
 * A Serializable note record with input and output text. isDelete and noteType are plain Ints, and
 * both timestamps are Strings.
 */
package com.sun.dev.bean

import java.io.Serializable

data class  NoteslistBeanList (
    val id: Int,
    val isDelete: Int,
    val inputText: String,
    val outputText: String,
    val createTime: String,
    val noteType: Int,
    val updateTime: String
): Serializable
