/*
 * Callbacks a player fires when audio playback starts and when it finishes.
 */
package com.sun.dev.nuidemo

interface AudioPlayerCallback {
    fun playStart()

    fun playOver()
}
