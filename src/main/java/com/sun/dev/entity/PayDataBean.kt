package com.sun.dev.entity

/**
 * One borrow record of the payback list: amount, record number, term, request date and state (0-5).
 */
data class PayDataBean(
    val money: String,
    val code: String,
    val dateDays: String,
    val dateRequest: String,
    val state: Int
)
