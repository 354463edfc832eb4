/*
 * Groups a goods list, empty unless given, with phone and VIP text values.
 */
package com.sun.dev.bean

data class DataX(
    val goodsList: List<Goods> = emptyList(),
    val phone: String,
    val vipDate: String,
    val textTips: String,
    val vipTips: String,
    val vipType: Int
)
