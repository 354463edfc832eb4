/*
 * Holds one bank entry's fields, nearly all strings defaulting to empty, plus a checked flag.
 */
package com.sun.dev.enty

class BankEnty {
    var checked = false
    /**
     * Mirrors checked; without JvmName its setter would clash with checked's own setChecked.
     */
    var isChecked: Boolean
        get() = checked
        @JvmName("setIsChecked") set(value) { checked = value }
    var id: String = ""
    var userInput: String = ""
    var examIds: String = ""
    var languageKind =""
    var nativeLanguageKind =""
    var level =""
    var createTime:String = ""
    var updateTime:String = ""
    var isDelete:String = ""
    var questionType:String = ""
    var pageSize:String = ""
    var pageNum:String = ""
    var createType:String = ""
    var remark:String = ""
}
