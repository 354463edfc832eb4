/*
 * Callback contract delivering a list of NoteslistBeanList items together with a total count.
 */
package com.sun.dev.inter

import com.sun.dev.bean.NoteslistBeanList

interface MyMindCallback {
    fun callBack(mutableList: List<NoteslistBeanList>, total: Int)
}
