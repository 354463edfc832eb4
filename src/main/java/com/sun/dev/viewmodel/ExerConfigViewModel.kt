/*
 * A ViewModel that keeps an activity reference and declares no members.
 */
package com.sun.dev.viewmodel

import android.app.Activity

import androidx.lifecycle.ViewModel

class ExerConfigViewModel(private val activity: Activity) :
    ViewModel() {

}
