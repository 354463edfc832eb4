/*
 * Marks the fragment's selected row as playing, resets every other row to -1, refreshes the
 * adapter, then plays the bean's uuid plus ".wav" through mAACPlayer. Finishing calls
 * fragment.stop(). The error listener returns false, which for a MediaPlayer leads on to the
 * completion listener.
 */
package com.sun.dev.fragment.colloquial

import android.media.MediaPlayer

import com.sun.dev.bean.SessionContentBean

internal class ColloquialStartLocalRunnable(
    private val fragment: ColloquialFragment,
    private val sessionContentBean: SessionContentBean
) : Runnable {

    override fun run() {
        fragment.sessionContentBeans.forEach {
            it.isPlaying = -1
        }
        // This index has no bounds check, so selectPlayIndex must lie within sessionContentBeans
        // when run executes.
        fragment.sessionContentBeans[fragment.selectPlayIndex].isPlaying = fragment.playIndex
        fragment.adapter?.notifyDataSetChanged()
        fragment.mAACPlayer.playAACFile(
            sessionContentBean.uuid + ".wav",
            object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer?) {
                    fragment.stop()
                }
            },
            object : MediaPlayer.OnErrorListener {
                override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                    return false
                }
            })
    }
}
