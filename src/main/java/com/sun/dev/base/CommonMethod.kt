package com.sun.dev.base

/**
 * A single required method; implementers supply only the layout ID.
 */
interface CommonMethod {

    fun initContentViewID(): Int//获取当前的布局 Id
}
