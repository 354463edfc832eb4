package com.sun.dev.entity

/**
 * The server's reply envelope: code 200 is success, 301 the usage limit, 400 a sign-in that is no
 * longer valid. Subclasses add their own data field.
 */
open class BaseBean {
    var code: Int = 0
    var msg: String? = null
}
