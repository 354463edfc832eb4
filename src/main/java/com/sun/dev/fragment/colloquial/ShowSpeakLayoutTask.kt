/*
 * Makes llSpeak visible. Because it changes a view, it must run on the main thread.
 */
package com.sun.dev.fragment.colloquial

import android.view.View

internal class ShowSpeakLayoutTask(private val fragment: ColloquialFragment) :
    Runnable {
    override fun run() {
        fragment.bindView.llSpeak.visibility = View.VISIBLE
    }
}
