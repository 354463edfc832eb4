package com.sun.dev.event

import android.content.Context

/**
 * Posted when the server answers code 301 (usage limit); MyApplication shows the limit popup on
 * the given screen.
 */
class ResultErrorEvent(val msg: String?, val activity: Context)
