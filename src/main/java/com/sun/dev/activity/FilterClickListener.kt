package com.sun.dev.activity

import com.sun.dev.pop.FilterPopupWindow

class FilterClickListener(private val activity: ExerBankActivity): FilterPopupWindow.onClickListener{
    override fun onclick(
        level: String,
        questionType: String,
        createType: String,
        hasDone: String
    ) {
        // level and createType are ignored; only question type and done-status change the query.
        activity.questionType = questionType
        activity.queryType = hasDone
        // Paging restarts at page 1 with counters and index zeroed, so the new filter's results
        // replace the old list.
        activity.pageNum = 1
        activity.totalCount = 0
        activity.totalPages = 0
        activity.canLoadMore = true
        activity.currentIndex = 0
        activity.list.clear()
        activity.adapter.notifyDataSetChanged()
        activity.recyclerView.scrollToPosition(0)
        activity.load()
    }
}
