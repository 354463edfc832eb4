/*
 * Wraps a list of session entries in the shared BaseBean response type.
 */
package com.sun.dev.bean

import com.sun.dev.entity.BaseBean

class SessionListBySceneBean(
    val data: List<SessionListBySceneDataBean>
) : BaseBean()
