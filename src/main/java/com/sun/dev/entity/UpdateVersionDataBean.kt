/*
 * Immutable version record in which every field must be supplied, since none has a default.
 */
package com.sun.dev.entity

data class UpdateVersionDataBean(
    val id: Int,
    val versionType: Int,
    val version: Int,
    val isDelete: Int,
    val versionContent: String
)
