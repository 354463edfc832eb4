/*
 * Same shape as CloseAccountBean: BaseBean plus a nullable String data.
 */
package com.sun.dev.entity

class CommonResultBean:BaseBean() {
    var data:String?=null
}
