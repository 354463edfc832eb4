package com.sun.dev.fragment.colloquial

import android.os.Handler
import android.os.HandlerThread

internal class AudioPlayThreadTask(private val fragment: ColloquialFragment) :
    Runnable {
    override fun run() {
        fragment.mAudioPlayThread = HandlerThread("process_threadwwwww")
        fragment.mAudioPlayThread?.start()
        // Started first so the looper exists. ColloquialAudioHandler then handles messages on this thread.
        fragment.mAudioPlayHandler =
            ColloquialAudioHandler(fragment,fragment.mAudioPlayThread!!.looper)
    }
}
