/*
 * Extends BaseBean with one nullable String data field, initially null.
 */
package com.sun.dev.entity

class CloseAccountBean:BaseBean() {
    var data:String?=null
}
