/*
 * Applies the choices from FilterPopupWindow to the activity that created the listener. The
 * private constructor stores the host as Any, and the four public constructors limit it to four
 * activity types. onclick dispatches on the host's runtime type: ExerHistoryActivity filters by
 * hasDone, ImportHistoryActivity resets paging and reloads by questionType, CreateHistoryActivity
 * delegates to CreateHistoryFilterListener, and ExerBankActivity resets paging and reloads.
 */
package com.sun.dev.activity

import com.sun.dev.pop.FilterPopupWindow

class FilterClickListener private constructor(private val host: Any): FilterPopupWindow.onClickListener{
    constructor(activity: ExerBankActivity) : this(activity as Any)
    constructor(activity: ExerHistoryActivity) : this(activity as Any)
    constructor(activity: ImportHistoryActivity) : this(activity as Any)
    constructor(activity: CreateHistoryActivity) : this(activity as Any)

    override fun onclick(
        level: String,
        questionType: String,
        createType: String,
        hasDone: String
    ) {
        when (val activity = host) {
            is ExerHistoryActivity -> {
                activity.filter(hasDone)
                return
            }
            is ImportHistoryActivity -> {
                activity.questionType = questionType
                activity.canLoadMore = true
                activity.isDataLoad = false
                activity.pageNum = 1
                activity.list.clear()
                activity.adapter?.notifyDataSetChanged()
                activity.loadData(null)
                return
            }
            is CreateHistoryActivity -> {
                CreateHistoryFilterListener(activity).onclick(level, questionType, createType, hasDone)
                return
            }
        }
        // Only an ExerBankActivity reaches this cast, because the other three constructor types
        // return inside the when.
        val activity = host as ExerBankActivity
        activity.questionType = questionType
        activity.queryType = hasDone
        activity.pageNum = 1
        activity.totalCount = 0
        activity.totalPages = 0
        activity.canLoadMore = true
        // currentIndex is reset along with the list, so later lookups by currentIndex start from
        // the first new item.
        activity.currentIndex = 0
        activity.list.clear()
        activity.adapter.notifyDataSetChanged()
        activity.recyclerView.scrollToPosition(0)
        activity.load()
    }
}
