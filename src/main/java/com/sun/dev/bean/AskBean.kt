/*
 * Pairs a Header with a Payload as one immutable value.
 */
package com.sun.dev.bean

data class AskBean(
        val header: Header,
        val payload: Payload
)
