/*
 * Applies the filter popup's choice by resetting paging and the list, then reloading.
 */
package com.sun.dev.activity

import com.sun.dev.pop.FilterPopupWindow

internal class FilterSelectListener(
    private val activity: ExerErrorActivity
) : FilterPopupWindow.onClickListener {

    override fun onclick(level: String, questionType: String, createType: String, hasDone: String) {
        // 更新筛选条件并重新加载
        activity.questionType = questionType
        activity.pageNum = 1
        // Everything is reset before load, so the reload starts from page one with no old rows.
        activity.totalCount = 0
        activity.totalPages = 0
        activity.canLoadMore = true
        activity.list.clear()
        activity.adapter.notifyDataSetChanged()
        activity.load()
    }
}
