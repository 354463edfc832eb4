/*
 * Fills language rows from ChooseLanguageBeanListData, and tagValue chooses which pair of fields
 * goes into the title and properties views.
 */
package com.sun.dev.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sun.dev.R
import com.sun.dev.bean.ChooseLanguageBeanListData

/**
 * 选择语言列表适配器
 *
 */
class ChooseLanguageListAdapter(private val tagValue: Int = 0) :
    BaseQuickAdapter<ChooseLanguageBeanListData, BaseViewHolder>(R.layout.item_choose_language) {
    override fun convert(holder: BaseViewHolder, bean: ChooseLanguageBeanListData?) {
        // With tagValue 0, the default, languageZhName appears over languageName. Any other value
        // shows languageKind over nativeLanguageKind.
        if (tagValue == 0) {
            holder.setText(R.id.tv_title, bean!!.languageZhName).setText(R.id.tv_properties, bean.languageName)
        } else {
            holder.setText(R.id.tv_title, bean!!.languageKind).setText(R.id.tv_properties, bean.nativeLanguageKind)
        }

    }
}
