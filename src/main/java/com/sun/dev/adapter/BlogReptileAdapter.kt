/*
 * Binds each BlogBean to the content_blog_reptile layout, showing only its title. A null item
 * throws at the !!.
 */
package com.sun.dev.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sun.dev.R
import com.sun.dev.entity.BlogBean

class BlogReptileAdapter(mList: List<BlogBean>) : BaseQuickAdapter<BlogBean, BaseViewHolder>(
        R.layout.content_blog_reptile, mList) {

    override fun convert(helper: BaseViewHolder, item: BlogBean?) {
        helper.setText(R.id.tv_title, item!!.title)
    }
}
