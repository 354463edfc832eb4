/*
 * Extension helpers on ExerErrorActivity that each hide the progress layout, then possibly toast
 * an error or open the reading analysis screen.
 */
package com.sun.dev.activity

import android.view.View
import com.sun.dev.util.ToastUtil

internal fun ExerErrorActivity.hideProgress() {
    llProgress.visibility = View.GONE
}

internal fun ExerErrorActivity.showError(data: String?) {
    llProgress.visibility = View.GONE
    ToastUtil.ShortToast(this, data.toString())
}

internal fun ExerErrorActivity.openAnalysis(msg: String) {
    llProgress.visibility = View.GONE
    // currentIndex must be a valid index into list.
    val passage = list[currentIndex].passage
    ReadingAnalysisActivity.start(this, passage, msg, 2)
}
