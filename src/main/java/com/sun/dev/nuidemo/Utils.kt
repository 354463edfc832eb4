package com.sun.dev.nuidemo

import java.io.File

object Utils {

    /**
     * Creates the directory and its parents; true when it exists afterwards.
     */
    fun createDir(path: String): Boolean {
        val dir = File(path)
        return dir.isDirectory || dir.mkdirs()
    }
}
