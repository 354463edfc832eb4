/*
 * Holds one scene record; every field is read-only except xz, which starts false.
 */
package com.sun.dev.bean

/**
 * Equality and copy include xz.
 */
data class SceneListData(
    val id: String,
    val sceneName: String,
    val sceneContent: String,
    val createTime: String,
    val updateTime: String,
    val memberId: Int,
    val isDelete: Int,
    val createrType: String,
    val languageType: String,
    val isDefault: Int,
    var xz: Boolean = false
)
