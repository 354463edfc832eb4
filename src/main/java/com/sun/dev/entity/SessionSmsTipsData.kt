/*
 * Holds an optional voice type and sentence, both null unless supplied.
 */
package com.sun.dev.entity

data class SessionSmsTipsData(
    val voiceType: String? = null,
    val sentence: String? = null
)
