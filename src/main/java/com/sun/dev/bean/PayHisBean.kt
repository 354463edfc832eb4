/*
 * A BaseBean response whose DataHis list is a val initialized to null, so Kotlin code cannot
 * assign it.
 */
package com.sun.dev.bean

import com.sun.dev.entity.BaseBean

class PayHisBean : BaseBean() {

    val data: List<DataHis>? = null
}
