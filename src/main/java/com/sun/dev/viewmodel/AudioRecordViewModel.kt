/*
 * Holds the recording activity and its repository for that screen, and exposes no data or actions
 * yet.
 */
package com.sun.dev.viewmodel

import androidx.lifecycle.ViewModel

import com.sun.dev.fragment.mine.AudioRecordActivity
import com.sun.dev.viewrepository.AudioRecordRepository

class AudioRecordViewModel(
    private val activity: AudioRecordActivity, private val repository: AudioRecordRepository
) : ViewModel() {
}
