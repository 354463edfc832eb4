/*
 * Wraps RetrofitManager's blog request in doInBackground, handing callers an Observable of Html.
 */
package com.sun.dev.fragment.blog

import android.text.Html
import com.sun.dev.util.doInBackground
import com.sun.dev.util.net.RetrofitManager
import io.reactivex.Observable

class BlogRepository {
    fun getBlog(): Observable<Html> {
        return doInBackground(RetrofitManager.getBlogData())
    }
}
