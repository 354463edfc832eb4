package com.sun.dev.fragment.colloquial

import android.view.View
import com.sun.dev.databinding.FragmentMainColloquialBinding

internal class ShowSpeakLayoutTask(private val fragment: ColloquialFragment) :
    Runnable {
    /**
     * The cast throws if bindView is not a FragmentMainColloquialBinding.
     */
    override fun run() {
        (fragment.bindView as FragmentMainColloquialBinding).llSpeak.visibility = View.VISIBLE
    }
}
