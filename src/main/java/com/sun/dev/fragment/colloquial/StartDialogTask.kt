/*
 * Same behavior as StartDialogAfterInitTask: doInit first, then startDialog with the appkey given
 * at construction.
 */
package com.sun.dev.fragment.colloquial

internal class StartDialogTask(
    private val fragment: ColloquialFragment,
    private val appkey: String
) : Runnable {
    override fun run() {
        fragment.doInit()
        fragment.startDialog(appkey)
    }
}
