/*
 * Holds an activity and a MainListRepository and overrides nothing from
 * ViewModelProvider.NewInstanceFactory.
 */
package com.sun.dev.fragment.list

import android.app.Activity

import androidx.lifecycle.ViewModelProvider

class MainListVMFactory(val activity: Activity, val repository: MainListRepository) :
    ViewModelProvider.NewInstanceFactory()
