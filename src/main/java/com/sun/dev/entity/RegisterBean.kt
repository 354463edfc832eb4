/*
 * Adds a mutable, nullable RegisterData payload to BaseBean, null until assigned.
 */
package com.sun.dev.entity

class RegisterBean : BaseBean() {
    var data: RegisterData? = null
}
