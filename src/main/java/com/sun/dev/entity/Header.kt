/*
 * Immutable header record: message and task ids, name, namespace, status code and text.
 */
package com.sun.dev.entity

data class Header(
    val message_id: String,
    val name: String,
    val namespace: String,
    val status: Int,
    val status_text: String,
    val task_id: String
)
