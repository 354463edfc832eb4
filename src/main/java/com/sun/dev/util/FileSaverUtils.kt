package com.sun.dev.util

import android.content.Context

import java.io.File
import java.io.InputStream

/**
 * Audio files live in the app's external files dir as "<name>.aac"; AACPlayer plays them from there.
 */
object FileSaverUtils {

    /**
     * The file written by the last saveInputStreamToFile; AACPlayer.playAACStream plays it.
     */
    var lastSavedFile: File? = null
        private set

    fun isFileExists(path: String): Boolean = File(path).exists()

    fun deleteFile(path: String): Boolean = File(path).delete()

    /**
     * Writes the stream to "<name>.aac" in the app's external files dir and closes the stream.
     */
    fun saveInputStreamToFile(context: Context, inputStream: InputStream, name: String): File {
        val file = File(context.getExternalFilesDir(null), "$name.aac")
        inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
        lastSavedFile = file
        return file
    }
}
