/*
 * Drives a streaming AudioTrack from messages handled on the given looper, with all state kept on
 * the fragment: audioTrack, isPlaying, count, sessionContentBeans, selectPlayIndex and playIndex.
 * INIT builds the track and then sends START through the fragment's mAudioPlayHandler. START plays
 * the track and marks the selected row. WRITE pushes PCM chunks taken from a Bundle. END stops the
 * track and clears every row mark. List and adapter changes go through runOnUiThread, because this
 * looper need not be the main one. WRITE and END do nothing on the track until INIT has created
 * it.
 */
package com.sun.dev.fragment.colloquial

import android.media.AudioManager
import android.media.AudioTrack
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

internal class ColloquialAudioHandler(
    private val fragment: ColloquialFragment,
    looper: Looper
) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            fragment.AUDIOPLAYER_INIT -> {
                Log.d("ColloquialFragment", "audioInit")
                // The smallest buffer the platform accepts for this rate, channel setup and format
                // is used as the track's whole buffer.
                val minBufferSize = AudioTrack.getMinBufferSize(
                    fragment.sampleRate,
                    fragment.CHANNEL_CONFIG,
                    fragment.AUDIO_FORMAT
                )
                fragment.audioTrack = AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    fragment.sampleRate,
                    fragment.CHANNEL_CONFIG,
                    fragment.AUDIO_FORMAT,
                    minBufferSize,
                    AudioTrack.MODE_STREAM
                )
                // INIT always chains into START, so creating the track also starts playback; the
                // !! requires mAudioPlayHandler to be set by then.
                fragment.mAudioPlayHandler!!.sendEmptyMessage(fragment.AUDIOPLAYER_START)
            }
            fragment.AUDIOPLAYER_START -> {
                Log.d("ColloquialFragment", "audioStart")
                if (fragment.audioTrack != null) {
                    fragment.isPlaying = true
                    fragment.audioTrack!!.play()
                }
                fragment.requireActivity().runOnUiThread {
                    // A bean's isPlaying holds -1 for idle or else the playIndex. Rows are redrawn
                    // only when selectPlayIndex is in range and that row is not already marked.
                    // For example, selectPlayIndex 3 with 2 beans skips the update.
                    if (fragment.sessionContentBeans.size > fragment.selectPlayIndex && fragment.sessionContentBeans[fragment.selectPlayIndex].isPlaying != fragment.playIndex) {
                        fragment.sessionContentBeans.forEach {
                            it.isPlaying = -1
                        }
                        fragment.sessionContentBeans[fragment.selectPlayIndex].isPlaying =
                            fragment.playIndex
                        fragment.adapter?.notifyDataSetChanged()
                    }
                }
            }
            fragment.AUDIOPLAYER_WRITE -> {
                // Logs only on every fifth chunk: count runs 1 to 5 and is then reset to 0.
                fragment.count += 1
                if (fragment.count % 5 == 0) {
                    Log.d("ColloquialFragment", "audioWrite")
                    fragment.count = 0
                }
                // msg.obj must be a Bundle, or the cast throws. Once a track exists, a missing
                // "audio" array makes the !! throw.
                val bundle = msg.obj as Bundle
                val bytes = bundle.getByteArray("audio")
                if (fragment.audioTrack != null) {
                    // Empty chunks are skipped; otherwise the whole array is written from offset
                    // 0.
                    if (bytes!!.isNotEmpty()) {
                        fragment.audioTrack!!.write(bytes, 0, bytes.size)
                    }
                }
            }
            fragment.AUDIOPLAYER_END -> {
                Log.d("ColloquialFragment", "audioEnd")
                if (fragment.audioTrack != null) {
                    // stop leaves the track object in place, so a later START can play it again
                    // without another INIT.
                    fragment.audioTrack!!.stop()
                    fragment.isPlaying = false
                    fragment.requireActivity().runOnUiThread {
                        fragment.sessionContentBeans.forEach {
                            it.isPlaying = -1
                        }
                        fragment.adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
