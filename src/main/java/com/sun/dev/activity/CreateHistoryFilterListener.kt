/*
 * Applies a filter picked in FilterPopupWindow by storing level and question type, resetting
 * paging to page 1 and reloading.
 */
package com.sun.dev.activity

import com.sun.dev.pop.FilterPopupWindow

class CreateHistoryFilterListener(private val activity: CreateHistoryActivity) :
    FilterPopupWindow.onClickListener {
    override fun onclick(level: String, questionType: String, createType: String, hasDone: String) {
        activity.apply {
            this.level = level
            this.questionType = questionType
            this.canLoadMore = true
            this.isDataLoad = false
            pageNum = 1
            // Clearing the list and notifying the adapter before loadData keeps old rows from
            // mixing with the filtered results.
            list.clear()
            adapter?.notifyDataSetChanged()
            loadData(null)
        }
    }

}
