/*
 * Callback contract that hands a list of BlogBean items to its receiver.
 */
package com.sun.dev.inter

import com.sun.dev.entity.BlogBean

interface BlogCallback {
    fun  callBack(mutableList: List<BlogBean>)
}
