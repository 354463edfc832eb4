/*
 * Holds one order history record, with goods, payment, status and time fields, as an immutable
 * data class.
 */
package com.sun.dev.bean

/**
 * payTime is the only nullable field and defaults to an empty string, so it may be omitted.
 */
data class DataHis(
    val createTime: String,
    val goodsId: Int,
    val goodsName: String,
    val id: Int,
    val isDelete: Int,
    val memberId: Int,
    val orderId: Any,
    val orderNo: String,
    val orderPurchaseTime: String,
    val orderStatus: Int,
    val orderTime: Any,
    val payAmount: Double,
    val payTime: String? = "",
    val payType: Int,
    val productId: String,
    val purchaseState: Any,
    val purchaseTime: Any,
    val purchaseToken: Any,
    val updateTime: String,
    val vipTime: String
)
