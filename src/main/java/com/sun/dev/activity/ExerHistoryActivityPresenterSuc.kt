/*
 * Hides the progress bar, then opens ReadingAnalysisActivity with the current item's passage, the
 * analysis text and the value 2.
 */
package com.sun.dev.activity

import android.view.View

fun ExerHistoryActivity.showPassageAnalysis(msg: String) {
    llProgress.visibility = View.GONE
    val passage = list[currentIndex].passage
    ReadingAnalysisActivity.start(this, passage, msg, 2)
}
