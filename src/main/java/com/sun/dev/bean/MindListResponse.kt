/*
 * Holds one page of MindItem records plus the paging details around it, as a Serializable data
 * class. Counts and page numbers are kept as Strings, so callers must parse them before doing
 * arithmetic. Only the first-page, last-page, previous-page and next-page flags are real Booleans.
 */
package com.sun.dev.bean

import java.io.Serializable

data class MindListResponse(
    val total: String,
    val list: MutableList<MindItem>,
    val pageNum: String,
    val pageSize: String,
    val size: String,
    val startRow: String,
    val endRow: String,
    val pages: String,
    val prePage: String,
    val nextPage: String,
    val isFirstPage: Boolean,
    val isLastPage: Boolean,
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    val navigatePages: String,
    val navigatepageNums: String,
    val navigateFirstPage: String,
    val navigateLastPage: String,
): Serializable
