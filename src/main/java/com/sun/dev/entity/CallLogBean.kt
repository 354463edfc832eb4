/*
 * Mutable call log entry; only name is nullable, though it starts empty.
 */
package com.sun.dev.entity

class CallLogBean {
    var name: String? = ""
    var number: String = ""
    var dateLong: String = ""
    var date: String = ""
}
