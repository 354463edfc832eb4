/*
 * A BaseBean response whose MindListResponse page is a val initialized to null, so callers must
 * null-check it.
 */
package com.sun.dev.bean

import com.sun.dev.entity.BaseBean

class QueryMindBean : BaseBean() {
    val data: MindListResponse? = null
}
