/*
 * Shows a list of PayDataBean items in a RecyclerView. It gets a ContentViewModel shared across
 * the host activity and observes its allList with the view lifecycle. It then asks the model to
 * load with getList. Each emitted list goes to the adapter and is also appended to mList.
 */
package com.sun.dev.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.sun.dev.R
import com.sun.dev.adapter.ContentRecyclerAdapter
import com.sun.dev.base.BaseMVVMFragment
import com.sun.dev.databinding.FragmentCommonPaybackBinding
import com.sun.dev.entity.PayDataBean
import com.sun.dev.fragment.payback.ContentRepository
import com.sun.dev.fragment.payback.ContentVMFactory
import com.sun.dev.fragment.payback.ContentViewModel

class PaybackFragment : BaseMVVMFragment<FragmentCommonPaybackBinding, ContentViewModel>() {

    override fun initViewModel(): ContentViewModel {
        // Scoping to activity!! lets fragments of the same activity share one ContentViewModel; it
        // throws if the fragment is detached.
        return ViewModelProviders.of(
            activity!!,
            ContentVMFactory(ContentRepository())
        ).get(ContentViewModel::class.java)
    }

    private val mList = mutableListOf<PayDataBean>()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ContentRecyclerAdapter()
        bindView.paybackRv.adapter = adapter
        viewModel.allList.observe(viewLifecycleOwner, { list ->
            mList.addAll(list)
            adapter.setNewData(list)
        })
        // The observer is registered first, so this load's result reaches the adapter.
        viewModel.getList()
    }

    override fun initContentViewID(): Int {
        return R.layout.fragment_common_payback
    }

}
