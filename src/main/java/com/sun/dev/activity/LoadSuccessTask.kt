/*
 * Clears the loading flag, then passes the result's string form to getData.
 */
package com.sun.dev.activity

class LoadSuccessTask(private val activity: ExerBankActivity, private val data: Any?){
    fun run(){
        activity.isLoading = false
        activity.getData(data.toString())
    }
}
