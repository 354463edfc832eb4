/*
 * Loads the payback list on demand and publishes it through allList. Null data becomes an empty
 * list; any code other than 200, or an error, is toasted instead.
 */
package com.sun.dev.fragment.payback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sun.dev.entity.PayDataBean
import com.sun.dev.util.doInBackground
import com.sun.dev.util.toast

class ContentViewModel(private val repository: ContentRepository) : ViewModel() {

    val allList = MutableLiveData<List<PayDataBean>>()

    fun getList() {
        repository.getList().doInBackground().subscribe({
            if (it.code == 200) allList.value = it.data.orEmpty() else it.msg.toast()
        }, { it.message.toast() })
    }
}
