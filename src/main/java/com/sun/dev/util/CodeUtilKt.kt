/*
 * Top-level helpers that join RxJava, coroutines and Retrofit, plus a toast shortcut. Observables
 * are subscribed on the IO pool and deliver results on the main thread. A ViewModel launch runs a
 * suspend block on the main dispatcher and passes any throwable to an error block. Call.await
 * turns Retrofit's callback into a suspend result that the block can use directly. Toasts go
 * through ToastUtils with the application context.
 */
@file:JvmName("CodeUtilKt")

package com.sun.dev.util

import android.annotation.SuppressLint

import androidx.lifecycle.ViewModel

import com.sun.dev.common.MyApplication

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Subscription and disposal both run on IO; only downstream emissions switch to the main thread.
 */
fun <T> Observable<T>.doInBackground(): Observable<T> {
    return this.subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * The same as the extension, for a call site that holds the Observable as an argument.
 */
@JvmName("doInBackgroundOf")
fun <T> doInBackground(observable: Observable<T>?): Observable<T> = requireNotNull(observable).doInBackground()

/**
 * The job runs in GlobalScope, so clearing the ViewModel does not cancel it; the returned Job is
 * the handle for cancelling.
 */
fun ViewModel.launch(
    block: suspend () -> Unit,
    error: suspend (Throwable) -> Unit
): Job = GlobalScope.launch(Dispatchers.Main) {
    // Catching Throwable also catches the CancellationException raised when the Job is cancelled
    // while suspended, so cancellation also reaches error.
    try {
        block()
    } catch (e: Throwable) {
        error(e)
    }
}

@Suppress("UNCHECKED_CAST")
suspend inline fun <T> Call<T>.await(): T {
    // Exactly one of the two callbacks fires per enqueue, so the continuation is resumed once,
    // either with the body or with an exception.
    return suspendCoroutine { continuation ->
        enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                continuation.resumeWithException(t)
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                // A non-2xx response (whose body() is null) resumes with an HttpException.
                if (response.isSuccessful) continuation.resume(response.body() as T)
                else continuation.resumeWithException(HttpException(response))
            }

        })
    }
}

@SuppressLint("ShowToast")
fun toast(msg: String?) {
    // A null message shows nothing, and 2000 is passed on as the toast duration.
    msg?.let { ToastUtils.show(MyApplication.context, msg, 2000) }
}

@JvmName("toastText")
fun String?.toast() = toast(this)
