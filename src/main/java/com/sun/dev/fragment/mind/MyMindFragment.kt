/*
 * Shows the notes of one note type as a paged list. Every request is a JSON string with inputText,
 * noteType, pageNum and a pageSize of 20. Results come back through a callback given to the view
 * model factory, and that callback fills mList, which the adapter shares. The shared page field
 * decides both which page is asked for and whether the results replace or extend the list.
 * EventBus is registered in onCreate and unregistered in onDestroy, so save and search events can
 * reload the list while the fragment exists.
 */
package com.sun.dev.fragment.mind

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sun.dev.R
import com.sun.dev.adapter.MyMindAdapter
import com.sun.dev.base.BaseMVVMFragment
import com.sun.dev.bean.NoteslistBeanList
import com.sun.dev.databinding.FragmentMindMyBinding
import com.sun.dev.dialog.PermissionsTipsDialog
import com.sun.dev.event.SaveEvent
import com.sun.dev.event.SearchEvent
import com.sun.dev.inter.MyMindCallback
import com.sun.dev.inter.OnFragmentInteractionListener
import com.sun.dev.util.ToastUtils
import kotlinx.android.synthetic.main.fragment_mind_my.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 *description ：心灵 我的
 */

class MyMindFragment(val noteType: Int = 0, val content: String = "") :
    BaseMVVMFragment<FragmentMindMyBinding, MyMindModel>(), LifecycleObserver {
    var lis: OnFragmentInteractionListener? = null
    var layoutManager: LinearLayoutManager ?= null
    /**
     * Refresh, load more, resume and both event handlers all set this, and the callback reads it
     * when results arrive, so results are clear-or-append according to the last value set.
     */
    var page = 1
    /**
     * The adapter is built on this same list, so it is changed in place and the adapter is then
     * notified; it is never reassigned.
     */
    private val mList: MutableList<NoteslistBeanList> = mutableListOf()
    /**
     * Holds the row confirmed in the delete dialog until viewModel.delete emits; it stays -1
     * before any delete is confirmed.
     */
    var deletePosition = -1
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            lis = context
        } else {
            // Failing here at attach time is what lets the e301 observer use lis with !! later.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Observing our own lifecycle makes onResumeFragment run at each ON_RESUME.
        lifecycle.addObserver(this)
    }

    override fun initContentViewID(): Int {
        return R.layout.fragment_mind_my
    }

    override fun initViewModel(): MyMindModel {
        val repository = MyMindRepository()
        val callback = object : MyMindCallback {
            override fun callBack(mutableList: List<NoteslistBeanList>, total: Int) {
                // Page 1 replaces the list and later pages append. For example, a refresh that
                // returns 20 items leaves exactly those 20.
                if (page == 1) {
                    mList.clear()
                }
                mList.addAll(mutableList)
                (rv_mind_my.adapter as MyMindAdapter).notifyDataSetChanged()

                //处理完成之后，需要告诉整个刷新头，已经刷新完成了
                if (page == 1) {
                    // The indicator to close depends on which gesture started the request, and
                    // page is what tells them apart.
                    srl_mind_my.finishRefresh()
                } else {
                    srl_mind_my.finishLoadMore()
                }

                // This is an equality test. With total 45 and pages of 20, the sizes go 20, 40,
                // 45, and only after the third page is load more turned off.
                if (total == mList.size) {
                    srl_mind_my.setEnableLoadMore(false)
                }
            }


        }

        // The factory receives the callback, so list results reach the fragment through it and not
        // through a LiveData.
        return ViewModelProviders.of(this, MyMindVMFactory(repository, callback, requireActivity())).get(MyMindModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindView.vm = viewModel

        val mMyMindAdapter = MyMindAdapter(mList) {
            val dialog = PermissionsTipsDialog(requireActivity(), "确定要删除吗？")
            dialog.setCancelText("取消")
            dialog.setDialogSubmitText("确定")
            //设置监听事件
            dialog.setOnDialogClickListener(object : PermissionsTipsDialog.OnDialogClickListener {
                //确认删除
                override fun onSureClickListener() {
                    dialog.dismiss()
                    // it is the row position the adapter passes to this lambda. The id is read
                    // here, and the position is kept for removal once the delete succeeds.
                    val id = mList[it].id
                    deletePosition = it
                    viewModel.deleteItem(id.toString())
                }

                //取消关闭dialog
                override fun onCancelClickListener() {
                    dialog.dismiss()
                }

            })
            //显示dialog
            dialog.showDialog()

        }.apply {
            setOnItemClickListener { _, _, position ->
                DetailsActivity.start(requireActivity(), position, ArrayList(mList))
            }
            emptyView = View.inflate(requireContext(), R.layout.my_mind_h_empty_view, null)
            setOnItemChildClickListener { _, _, position ->
            }
        }

        rv_mind_my.adapter = mMyMindAdapter

        //创建默认的线性LayoutManager
         layoutManager = LinearLayoutManager(
            requireActivity(),
            RecyclerView.VERTICAL,
            false
        )

        rv_mind_my.layoutManager = layoutManager

        rv_mind_my.animation = null


        /**
         * 分页加载，这里一定得需要用这个去处理
         */

        //设置下拉刷新的监听
        srl_mind_my.setOnRefreshListener {
            //下拉刷新的时候，页码重置为1
            page = 1
            //拉取第一页数据
            viewModel.getnotesList(JSONObject().apply {
                // Refresh always sends empty inputText, so it lists without the search text or the
                // constructor's content.
                this.put("inputText",  "")
                this.put("noteType",  noteType)
                this.put("pageNum", page)
                this.put("pageSize", 20)
            }.toString())
        }
        //设置上啦加载更多的监听
        srl_mind_my.setOnLoadMoreListener {
            //加载一下页数据
            page++
            viewModel.getnotesList(JSONObject().apply {
                this.put("inputText",  "")
                this.put("noteType",  noteType)
                this.put("pageNum", page)
                this.put("pageSize", 20)
            }.toString())
        }


        viewModel.languageData.observe(viewLifecycleOwner, Observer {
            rv_mind_my.adapter?.notifyDataSetChanged()
        })

        viewModel.delete.observe(viewLifecycleOwner, Observer {
            // Removes the row recorded when the dialog was confirmed, then shows the message the
            // view model emitted.
            mMyMindAdapter.remove(deletePosition)
            mMyMindAdapter.notifyDataSetChanged()
            ToastUtils.show(requireContext(), it)
        })

        viewModel.e301.observe(viewLifecycleOwner, Observer {
            lis!!.onFragmentMessage(it)
        })

        //没有更多数据时 srl_mind_my 上拉加载去除
        viewModel.noLoad.observe(viewLifecycleOwner, Observer {
            // noLoad true turns load more off, and false turns it back on.
            srl_mind_my.setEnableLoadMore(it.not())
        })

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // autoRefresh fires the refresh listener, which resets page to 1. Before the view
            // exists there is nothing to refresh; onResumeFragment loads the first page.
            srl_mind_my?.autoRefresh()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeFragment() {
        // Setting page back to 1 makes the callback replace the list and finish the refresh
        // indicator.
        page = 1
        viewModel.getnotesList(JSONObject().apply {
            this.put("inputText",  content)
            this.put("noteType",  noteType)
            this.put("pageNum", page)
            this.put("pageSize", 20)
        }.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: SaveEvent) {
        // A fragment with noteType 0 reloads on every save, whatever the saved note's type.
        if (messageEvent.noteType == noteType || noteType == 0) {
            onResumeFragment()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchEvent(messageEvent: SearchEvent) {
        // A search applies only when its position equals this fragment's noteType. Resetting page
        // makes the results replace the current list.
        if (messageEvent.position == noteType) {
            page = 1
            ToastUtils.show(
                requireActivity(),
                "sousou:" + messageEvent.position + ",-->" + messageEvent.content
            )
            viewModel.getnotesList(JSONObject().apply {
                this.put("inputText",  messageEvent.content)
                this.put("noteType",  noteType)
                this.put("pageNum", page)
                this.put("pageSize", 20)
            }.toString())
        }

    }

}
