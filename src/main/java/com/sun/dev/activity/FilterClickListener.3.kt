package com.sun.dev.activity

import com.sun.dev.pop.FilterPopupWindow

class FilterClickListener(val activity: ImportHistoryActivity) : FilterPopupWindow.onClickListener {
    /**
     * Only questionType is applied; level, createType and hasDone are ignored.
     */
    override fun onclick(level: String, questionType: String, createType: String, hasDone: String) {
        activity.setQuestionType(questionType)
        // Paging restarts at page 1 with an empty list before reloading.
        activity.canLoadMore = true
        activity.isDataLoad = false
        activity.pageNum = 1
        activity.list.clear()
        activity.loadData(null)
    }
}
