/*
 * Hides the progress overlay, then opens the reading analysis screen for the passage at
 * currentIndex, passing msg.
 */
package com.sun.dev.activity

import android.view.View

internal suspend fun ExerBankActivity.showPresenterSuccess(msg: String) {
    llProgress.visibility = View.GONE
    ReadingAnalysisActivity.start(this, list[currentIndex].passage, msg, 2)
}
