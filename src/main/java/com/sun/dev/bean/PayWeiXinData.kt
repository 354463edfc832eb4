package com.sun.dev.bean

/**
 * The WeChat pay order the server prepared; each field goes into the PayReq of the same name.
 */
class PayWeiXinData(
    val appId: String,
    val partnerId: String,
    val prepayId: String,
    val packageValue: String,
    val nonceStr: String,
    val timeStamp: String,
    val sign: String,
)
