/*
 * Calls fragment.doInit and then startDialog with the captured appkey, in that order, on whichever
 * thread runs it.
 */
package com.sun.dev.fragment.colloquial

internal class StartDialogAfterInitTask(
    private val fragment: ColloquialFragment,
    private val appkey: String
) : Runnable {
    override fun run() {
        fragment.doInit()
        fragment.startDialog(appkey)
    }
}
