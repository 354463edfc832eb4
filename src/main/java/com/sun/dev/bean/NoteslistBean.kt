/*
 * Wraps a nullable Data payload in the BaseBean response, so callers must null-check it.
 */
package com.sun.dev.bean

import com.sun.dev.entity.BaseBean

data class NoteslistBean(
    val data: Data?
) : BaseBean()
