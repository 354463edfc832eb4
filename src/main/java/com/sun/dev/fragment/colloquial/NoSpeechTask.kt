/*
 * Stops the recorder and shows a toast asking the user to speak again. mAudioRecorder must be
 * non-null, or the !! throws.
 */
package com.sun.dev.fragment.colloquial

import com.sun.dev.util.ToastUtils

internal class NoSpeechTask(private val fragment: ColloquialFragment) :
    Runnable {
    override fun run() {
        fragment.mAudioRecorder!!.stop()
        ToastUtils.show(fragment.requireContext(), "未识别到语音，请重新说话")
    }
}
