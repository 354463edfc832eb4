package com.sun.dev.activity

import com.sun.dev.pop.FilterPopupWindow

class FilterClickListener(private val activity: ExerHistoryActivity) : FilterPopupWindow.onClickListener {
    override fun onclick(
        level: String,
        questionType: String,
        createType: String,
        hasDone: String
    ) {
        // Only hasDone is passed on; level, question type and create type are ignored.
        activity.filter(hasDone)
    }
}
