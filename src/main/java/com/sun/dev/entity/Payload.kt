/*
 * Immutable pair of an Int duration and a result string.
 */
package com.sun.dev.entity

data class Payload(
    val duration: Int,
    val result: String
)
