/*
 * Callback contract delivering a list of MindItem entries, with no count attached.
 */
package com.sun.dev.inter

import com.sun.dev.bean.MindItem

interface MyMindCallback1{
    fun callBack(mutableList: List<MindItem>)
}
