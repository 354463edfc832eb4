package com.sun.dev.entity

/**
 * The server's answer to the payback list: the signed-in user's borrow records.
 */
class PaybackBean : BaseBean() {
    val data: List<PayDataBean>? = null
}
