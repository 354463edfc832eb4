/*
 * A BaseBean response holding a non-null list of SceneListData items.
 */
package com.sun.dev.bean

import com.sun.dev.entity.BaseBean

data class SceneList(
    val data: List<SceneListData>
) : BaseBean()
