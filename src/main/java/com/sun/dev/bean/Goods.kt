/*
 * Describes one goods entry with its price and product id, as listed in DataX.goodsList.
 */
package com.sun.dev.bean

data class Goods(
    val basePlanId: Any,
    val createTime: String,
    val goodsName: String,
    val id: Int,
    val isDelete: Int,
    val payAmount: Double,
    val productId: String,
    val updateTime: String
)
