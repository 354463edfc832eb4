package com.sun.dev.viewrepository

/**
 * The audio-record screen's repository; the screen asks nothing of it yet.
 */
class AudioRecordRepository
