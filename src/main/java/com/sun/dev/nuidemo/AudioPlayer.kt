/*
 * Queues incoming chunks in a LinkedBlockingQueue, and one worker thread started by play() writes
 * them to a streaming AudioTrack. pause() only clears the playing flag and pauses the track, so
 * the worker idles in 20 ms sleeps and keeps the queued data. stop() interrupts the worker, drops
 * the queue and releases the track. play, pause and stop are synchronized, and both flags are
 * volatile because the worker reads them.
 */
package com.sun.dev.nuidemo

import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Plays 16-bit mono PCM that arrives in chunks (setAudioData) through an AudioTrack. play() starts
 * or resumes; after isFinishSend(true) the queued chunks are played out and playOver is called.
 */
class AudioPlayer(private val callback: AudioPlayerCallback) {

    private var sampleRate = 16000
    private var audioTrack: AudioTrack? = null
    private val chunks = LinkedBlockingQueue<ByteArray>()
    private var worker: Thread? = null

    @Volatile
    private var playing = false

    @Volatile
    private var finishSend = false

    fun setSampleRate(sampleRate: Int) {
        if (this.sampleRate != sampleRate) {
            // The track was built at the old rate, so it is released here and play() builds a new
            // one.
            stop()
            this.sampleRate = sampleRate
        }
    }

    fun setAudioData(data: ByteArray) {
        // The queue has no practical bound, so offer returns at once and chunks are kept even
        // while paused.
        chunks.offer(data)
    }

    fun isFinishSend(finish: Boolean) {
        finishSend = finish
    }

    @Synchronized
    fun play() {
        val track = audioTrack ?: createTrack().also { audioTrack = it }
        track.play()
        playing = true
        // A new worker starts only when none is running. Because finishSend is reset here,
        // isFinishSend(true) must come after play().
        if (worker?.isAlive != true) {
            finishSend = false
            // playStart fires only with a new worker, not on resume after a pause.
            worker = Thread { feed(track) }.also { it.start() }
            callback.playStart()
        }
    }

    @Synchronized
    fun pause() {
        playing = false
        audioTrack?.pause()
    }

    @Synchronized
    fun stop() {
        playing = false
        worker?.interrupt()
        worker = null
        chunks.clear()
        audioTrack?.let {
            it.stop()
            it.release()
        }
        audioTrack = null
    }

    private fun feed(track: AudioTrack) {
        try {
            while (!Thread.currentThread().isInterrupted) {
                if (!playing) {
                    Thread.sleep(20)
                    continue
                }
                // The 20 ms wait lets the loop recheck the interrupt and the flags even when no
                // data arrives.
                val chunk = chunks.poll(20, TimeUnit.MILLISECONDS)
                if (chunk != null) {
                    // In stream mode write blocks until the chunk is accepted, which paces the
                    // loop to playback.
                    track.write(chunk, 0, chunk.size)
                } else if (finishSend) {
                    playing = false
                    callback.playOver()
                    return
                }
            }
        } catch (e: InterruptedException) {
            // stop() ends the feed.
        }
    }

    @Suppress("DEPRECATION")
    private fun createTrack(): AudioTrack {
        // This is the smallest buffer for mono 16-bit PCM at this rate; at 16000 Hz one second of
        // audio is 32000 bytes.
        val bufferSize = AudioTrack.getMinBufferSize(
            sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT
        )
        return AudioTrack(
            AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
            AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM
        )
    }
}
