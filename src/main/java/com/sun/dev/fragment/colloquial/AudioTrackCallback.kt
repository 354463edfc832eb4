/*
 * Implements the player callback by only logging play start and play end under the
 * ColloquialFragment tag.
 */
package com.sun.dev.fragment.colloquial

import android.util.Log
import com.sun.dev.nuidemo.AudioPlayerCallback

internal class AudioTrackCallback : AudioPlayerCallback {
    override fun playStart() {
        Log.i("ColloquialFragment","start play")
    }

    override fun playOver() {
        Log.i("ColloquialFragment","play over")
    }
}
