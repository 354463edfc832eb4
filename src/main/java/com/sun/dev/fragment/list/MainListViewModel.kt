/*
 * A ViewModel that only keeps the activity and repository it is built with, and adds no behaviour.
 */
package com.sun.dev.fragment.list

import android.app.Activity

import androidx.lifecycle.ViewModel

class MainListViewModel(val activity: Activity, val repository: MainListRepository) : ViewModel()
