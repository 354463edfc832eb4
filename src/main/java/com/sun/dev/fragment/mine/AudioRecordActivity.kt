/*
 * Hosts the audio-record screen: builds an AudioRecordViewModel from this activity and a new
 * AudioRecordRepository, inflates activity_audio_record and, once created, hands the view model to
 * the binding's vm variable.
 */
package com.sun.dev.fragment.mine

import android.os.Bundle
import com.sun.dev.R
import com.sun.dev.base.BaseMVVMActivity
import com.sun.dev.databinding.ActivityAudioRecordBinding
import com.sun.dev.viewmodel.AudioRecordViewModel
import com.sun.dev.viewrepository.AudioRecordRepository

class AudioRecordActivity : BaseMVVMActivity<ActivityAudioRecordBinding, AudioRecordViewModel>() {

    override fun initViewModel(): AudioRecordViewModel = AudioRecordViewModel(this, AudioRecordRepository())

    override fun initContentViewID(): Int = R.layout.activity_audio_record

    override fun onMVVMCreated(savedInstanceState: Bundle?) {
        bindViews.vm = vm
    }
}
