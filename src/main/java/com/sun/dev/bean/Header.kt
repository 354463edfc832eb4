/*
 * Immutable message header whose equality and copies come from the data class.
 */
package com.sun.dev.bean

data class Header (
    val message_id: String,
    val name: String,
    val namespace: String,
    val status: Int,
    val status_text: String,
    val task_id: String
)
