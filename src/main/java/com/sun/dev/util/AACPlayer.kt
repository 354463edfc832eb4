package com.sun.dev.util

import android.media.MediaPlayer
import android.util.Log

import com.sun.dev.common.MyApplication

import java.io.File
import java.io.IOException

/**
 * Plays audio files from the app's external files dir (where FileSaverUtils saves them).
 */
class AACPlayer {

    private var mediaPlayer: MediaPlayer? = null

    /**
     * Plays the file of this name in the app's external files dir.
     */
    fun playAACFile(
        name: String,
        onCompletion: MediaPlayer.OnCompletionListener? = null,
        onError: MediaPlayer.OnErrorListener? = null
    ) {
        play(File(MyApplication.context.getExternalFilesDir(null), name), onCompletion, onError)
    }

    /**
     * Plays the audio that FileSaverUtils saved last.
     */
    fun playAACStream() {
        FileSaverUtils.lastSavedFile?.let { play(it, null, null) }
    }

    fun stopPlayback() {
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
        }
        mediaPlayer = null
    }

    private fun play(
        file: File,
        onCompletion: MediaPlayer.OnCompletionListener?,
        onError: MediaPlayer.OnErrorListener?
    ) {
        stopPlayback()
        val player = MediaPlayer()
        mediaPlayer = player
        player.setOnCompletionListener(onCompletion)
        player.setOnErrorListener(onError)
        player.setOnPreparedListener { it.start() }
        try {
            player.setDataSource(file.absolutePath)
            player.prepareAsync()
        } catch (e: IOException) {
            Log.e("AACPlayer", "can't play ${file.absolutePath}", e)
            onError?.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }
}
