/*
 * Wraps a SessionListBySceneDataBean as the data payload on top of BaseBean's fields.
 */
package com.sun.dev.bean

import com.sun.dev.entity.BaseBean

data class CreateNewSessionBean(val data: SessionListBySceneDataBean) : BaseBean()
