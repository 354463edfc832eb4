package com.sun.dev.fragment.blog

import androidx.lifecycle.ViewModel
import com.sun.dev.entity.BlogBean
import com.sun.dev.inter.BlogCallback
import com.sun.dev.util.doInBackground
import com.sun.dev.util.toast
import io.reactivex.Observable
import org.jsoup.Jsoup

class BlogViewModel(private val repository: BlogRepository, private val listener: BlogCallback) : ViewModel() {

    /**
     * Reads the article list page at url off the main thread; each div.article-item-box gives one
     * BlogBean (its h4 > a text), handed to the listener on the main thread.
     */
    fun getDataByJsoup(url: String) {
        Observable.fromCallable {
            Jsoup.connect(url).get().select("div.article-item-box")
                .map { BlogBean(it.select("h4 > a").text()) }
        }.doInBackground().subscribe({ listener.callBack(it) }, { it.message.toast() })
    }
}
