/*
 * Serializable record pairing a Node tree with two URLs and an id.
 */
package com.sun.dev.entity

import java.io.Serializable

data class Data1Bean(
    val node: Node,
    val xmindUrl: String,
    val viewUrl: String,
    val id: String
): Serializable
