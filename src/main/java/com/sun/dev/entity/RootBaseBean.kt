/*
 * Exposes a read-only Data1Bean payload on BaseBean, declared val and initialized null.
 */
package com.sun.dev.entity

class RootBaseBean : BaseBean() {
    val data: Data1Bean? = null
}
