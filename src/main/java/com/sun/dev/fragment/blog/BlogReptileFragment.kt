/*
 * Shows blog entries in a two-column staggered grid. BlogViewModel is built with listener and
 * asked to scrape a page through getDataByJsoup. Results return through listener.callBack, which
 * replaces mList's contents and tells the adapter to redraw. The adapter holds mList itself, so
 * the list must be changed in place, never reassigned.
 */
package com.sun.dev.fragment.blog

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.sun.dev.R
import com.sun.dev.adapter.BlogReptileAdapter
import com.sun.dev.base.BaseMVVMFragment
import com.sun.dev.databinding.FragmentBlogReptileBinding
import com.sun.dev.entity.BlogBean
import com.sun.dev.inter.BlogCallback

class BlogReptileFragment : BaseMVVMFragment<FragmentBlogReptileBinding, BlogViewModel>() {
    var layoutManager: StaggeredGridLayoutManager? = null

    private val mList: MutableList<BlogBean> = mutableListOf()

    val listener: BlogCallback = object : BlogCallback {
        override fun callBack(mutableList: List<BlogBean>) {
            mList.clear()
            mList.addAll(mutableList)
            (requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter as BlogReptileAdapter).notifyDataSetChanged()
        }
    }

    override fun initViewModel(): BlogViewModel {
        // The factory passes listener into the view model, which is scoped to this fragment rather
        // than the activity.
        return ViewModelProviders.of(this, BlogVMFactory(BlogRepository(), listener))
                .get(BlogViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView.vm = viewModel
        // The adapter keeps this same mList object, so the clear and addAll in callBack become
        // visible after notifyDataSetChanged.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = BlogReptileAdapter(mList)
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            this.layoutManager = this@BlogReptileFragment.layoutManager
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setAnimation(null)
        // GAP_HANDLING_NONE stops the manager from shifting items between columns to fill gaps.
        layoutManager!!.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        viewModel.getDataByJsoup("https://blog.csdn.net/example_user/article/list/1")
    }

    override fun initContentViewID(): Int {
        return R.layout.fragment_blog_reptile
    }

}
