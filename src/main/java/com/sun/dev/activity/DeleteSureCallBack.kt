/*
 * Handles the server's reply after a delete is confirmed on CreateHistoryActivity: every outcome
 * hides the progress bar, and only success removes the row at the stored position. The UI work
 * runs in the activity's lifecycleScope, so it runs on the main thread and is dropped once the
 * activity is destroyed.
 */
package com.sun.dev.activity

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.sun.dev.base.BasePresenter
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.util.ToastUtil
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

//确认删除后的请求回调
class  DeleteSureCallBack(private val activity: CreateHistoryActivity,private val position:Int): BasePresenter.CallBack{
    override fun suc(data: Any?) {
        super.suc(data)
        activity.lifecycleScope.launch {
            activity.apply {
                llProgress.visibility=View.GONE
                // This guard skips a stale position, for example 5 after the list shrank to 3
                // items, instead of throwing.
                if (position>=0 && position < list.size){
                    list.removeAt(position)
                    adapter?.notifyDataSetChanged()
                }

            }
        }
    }
    override fun error(data: String?) {
        super.error(data)
        activity.lifecycleScope.launch {
            activity.apply {
                llProgress.visibility=View.GONE
                ToastUtil.ShortToast(activity,data.toString())
            }
        }
    }
    override fun areltePop(msg: String) {
        super.areltePop(msg)
        EventBus.getDefault().post(ResultErrorEvent(msg,activity))
        activity.lifecycleScope.launch {
            activity.llProgress.visibility=View.GONE
        }
    }

}
