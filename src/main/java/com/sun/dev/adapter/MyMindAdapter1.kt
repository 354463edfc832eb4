/*
 * Binds MindItem entries to item_mind_my1 rows showing mindKey, a type label, languageKind and
 * languageZhName, with backgrounds that alternate by position. Type labels are read from string
 * resources through a weakly held Activity.
 */
package com.sun.dev.adapter

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sun.dev.R
import com.sun.dev.bean.MindItem

import java.lang.ref.WeakReference

class MyMindAdapter1(mList: List<MindItem>, activity: Activity):BaseQuickAdapter<MindItem, BaseViewHolder>(R.layout.item_mind_my1, mList) {
    /**
     * The weak reference keeps the Activity collectable, but convert dereferences it with !!, so
     * binding mindKind 1 to 3 needs the Activity still reachable.
     */
    private val activityRef = WeakReference(activity)

    override fun convert(helper: BaseViewHolder, item: MindItem?) {
        helper.addOnClickListener(R.id.tv_delete)
        if (helper.layoutPosition%2==0){
            helper.itemView.setBackgroundResource(R.color.color_gray_bf)
        }else{
            helper.itemView.setBackgroundResource(R.color.white)
        }
        helper.setText(R.id.tv_mymind_name,item!!.mindKey)
        // mindKind 1, 2 and 3 map to the affix, vocabulary and root strings; other values leave
        // tv_mymind_type showing whatever a recycled row held.
        if (item.mindKind == 1){
            helper.setText(R.id.tv_mymind_type,activityRef.get()!!.getResources().getString(R.string.mind_affix))
        }else if(item.mindKind == 2){
            helper.setText(R.id.tv_mymind_type,activityRef.get()!!.getResources().getString(R.string.mind_vocabulary))
        }else if (item.mindKind == 3){
            helper.setText(R.id.tv_mymind_type,activityRef.get()!!.getResources().getString(R.string.mind_root))
        }
        helper.setText(R.id.tv_mymind_language,item.languageKind)
        helper.setText(R.id.tv_mymind_age,item.languageZhName)
    }


}
