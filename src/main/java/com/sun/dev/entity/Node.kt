/*
 * Serializable tree node, so Data1Bean, which holds one, can serialize whole.
 */
package com.sun.dev.entity

import java.io.Serializable

data class Node(
    val children: List<Node>,
    val value: String,
    val key: String,
    val lastLevel: Boolean,
    val level: Int
): Serializable
