/*
 * Holds one page of SessionContentDataBean entries in list together with paging metadata such as
 * page number, size, totals, neighboring pages and navigation page numbers.
 */
package com.sun.dev.entity

/**
 * All fields are non-nullable, so construction needs every value, and no code here keeps flags
 * like hasNextPage consistent with nextPage.
 */
data class SessionQueryDataBean(
    val endRow: Int,
    val hasNextPage: Boolean,
    val hasPreviousPage: Boolean,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val list: List<SessionContentDataBean>,
    val navigateFirstPage: Int,
    val navigateLastPage: Int,
    val navigatePages: Int,
    val navigatepageNums: List<Int>,
    val nextPage: Int,
    val pageNum: Int,
    val pageSize: Int,
    val pages: Int,
    val prePage: Int,
    val size: Int,
    val startRow: Int,
    val total: Int
)
