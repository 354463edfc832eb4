/*
 * Holds an activity and a CameraRepository but defines no behaviour of its own.
 */
package com.sun.dev.viewmodel

import android.app.Activity

import androidx.lifecycle.ViewModel

import com.sun.dev.viewrepository.CameraRepository

class DetailsViewModel(private val activity: Activity, private val repository: CameraRepository) :
    ViewModel() {

}
