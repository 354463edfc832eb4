/*
 * Recursive tree whose children are DataBeans; unlike Node, it is not Serializable.
 */
package com.sun.dev.entity

data class DataBean(
    val children: List<DataBean>,
    val value: String,
    val level: Int,
    val key: String,
    val lastLevel: Boolean
)
