package com.sun.dev.activity

/**
 * Has no state, so run can be called any number of times.
 */
class OnClickTask {
    // Click handler that performs no action
    fun run() {
    }
}
