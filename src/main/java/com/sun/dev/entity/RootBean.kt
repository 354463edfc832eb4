/*
 * Adds a mutable, nullable DataBean payload to BaseBean, null until assigned.
 */
package com.sun.dev.entity

class RootBean : BaseBean() {
    var data: DataBean? = null
}
