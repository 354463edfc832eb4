/*
 * Wraps a paged SessionQueryDataBean result on BaseBean, null until assigned.
 */
package com.sun.dev.entity

class SessionQueryBean : BaseBean() {
    var data: SessionQueryDataBean? = null
}
