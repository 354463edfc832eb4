/*
 * Shows a paged, searchable list of BankEnty records in a RecyclerView inside a
 * SmartRefreshLayout, loading each page through BankHistoryPresenter with the search text and the
 * level, languageKind, questionType and createType filters. onCreate binds the views and wires the
 * listeners, then autoRefresh fires the refresh listener, which resets pageNum to 1 and clears
 * list before loadData runs; load-more raises pageNum instead. The list and checkedList fields
 * drive export mode: tvOutPort toggles the checkboxes, checked rows add their examIds to
 * checkedList, and btnOutPort sends them to presenter.outPort. Presenter callbacks switch onto
 * lifecycleScope before they touch views.
 */
package com.sun.dev.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sun.dev.R
import com.sun.dev.adapter.HistoryAdapter
import com.sun.dev.base.BaseActivity
import com.sun.dev.base.BasePresenter
import com.sun.dev.dialog.PermissionsTipsDialog
import com.sun.dev.enty.BankEnty
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.manager.SharePreferenceUtils
import com.sun.dev.pop.FilterPopupWindow
import com.sun.dev.presenter.BankHistoryPresenter
import com.sun.dev.util.ToastUtil
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.json.JSONObject

/**
 * 描述：创建历史记录
 */
class CreateHistoryActivity : BaseActivity() {

    // DATA VALUE
    internal val presenter = BankHistoryPresenter()
    /**
     * Starts at 1 and is reset to 1 on every refresh; failure callbacks lower it only while it is
     * above 1, so those paths never take it below 1.
     */
    internal var pageNum: Int = 1
    var level: String = ""
    /**
     * questionType and createType are sent unchanged as filter values with every presenter.load
     * call.
     */
    var questionType = "0"
    var createType = "1"
    /**
     * Filled from SharePreferenceUtils in bindView, before the first load.
     */
    var languageKind = ""
    internal var adapter: HistoryAdapter? = null
    /**
     * The same instance is handed to HistoryAdapter, so any clear or change to it must be followed
     * by an adapter notify, as the refresh listener does.
     */
    internal var list = ArrayList<BankEnty>()
    /**
     * Holds the examIds chosen for export; onChecked keeps it free of duplicates and at most three
     * entries long.
     */
    private val checkedList = ArrayList<String>()

    // UI
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvSearch: TextView
    internal lateinit var tvOutPort: TextView
    internal lateinit var tv_no_exer: TextView
    private lateinit var etSearch: EditText
    private lateinit var btnOutPort: Button
    private lateinit var recyclerView: RecyclerView
    private lateinit var ivFilter: ImageView
    private lateinit var rlSearch: RelativeLayout
    private lateinit var refresh: SmartRefreshLayout
    internal lateinit var llProgress: LinearLayout
    /**
     * When false, load-more finishes at once without a request; every refresh sets it back to
     * true.
     */
    internal var canLoadMore = true
    internal var isDataLoad = true
    /**
     * A new popup is built on each filter click; the reference is kept so onDestroy can dismiss it
     * if it is still showing.
     */
    private var filterPopupWindow: FilterPopupWindow? = null


    /**
     * Starts CreateHistoryActivity from the given Activity with an explicit Intent that carries no
     * extras.
     */
    fun launcher(context: Activity) {
        val intent = Intent().setClass(context, CreateHistoryActivity::class.java)
        context.startActivity(intent)
    }

    override fun initContentViewID(): Int {
        return R.layout.activity_bank
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // bindView must run before onEvent, because onEvent uses the lateinit views and the
        // adapter, which is null until bindView creates it; autoRefresh comes last so the refresh
        // listener is already set when it fires.
        bindView()
        onEvent()
        refresh.autoRefresh()

    }

    private fun bindView() {
        ivBack = findViewById(R.id.iv_back)
        ivFilter = findViewById(R.id.iv_filter)
        tvTitle = findViewById(R.id.tv_bar_title)
        tvSearch = findViewById(R.id.tv_search)
        tvOutPort = findViewById(R.id.tv_out_port)
        tv_no_exer = findViewById(R.id.tv_no_exer)
        etSearch = findViewById(R.id.et_search)
        btnOutPort = findViewById(R.id.btn_out_port)
        recyclerView = findViewById(R.id.recycler_view)
        rlSearch = findViewById(R.id.rl_search)
        refresh = findViewById(R.id.refresh)
        llProgress = findViewById(R.id.ll_progress)
        tvTitle.text = "创建记录"

        tvOutPort.isClickable = false
        languageKind = SharePreferenceUtils.getInstance(this).choosE_LANGUAGE

        // The adapter shares the list instance itself rather than a copy.
        adapter = HistoryAdapter(this, list, true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    /**
     * 加载数据
     */
    internal fun loadData(refreshLayout: SmartRefreshLayout?) {
        // Each request carries the current pageNum and search text; every callback defers its work
        // to lifecycleScope, which runs it on the main thread and drops it once the activity is
        // destroyed.
        presenter.load(
            pageNum,
            etSearch.text.toString(),
            level,
            languageKind,
            questionType,
            createType, object : BasePresenter.CallBack {
                override fun suc(data: Any?) {
                    super.suc(data)
                    lifecycleScope.launch {
                        onLoadDataSuccess(data, refreshLayout)
                    }
                }

                override fun error(data: String?) {
                    super.error(data)
                    lifecycleScope.launch {
                        // A failed load-more asks for the same page again next time.
                        if (pageNum > 1) pageNum--
                        onLoadDataError(data, refreshLayout)
                    }
                }

                // The error event is posted at once, outside the coroutine; the page number is
                // then rolled back just as in error.
                override fun areltePop(msg: String) {
                    super.areltePop(msg)
                    EventBus.getDefault().post(ResultErrorEvent(msg, this@CreateHistoryActivity))
                    lifecycleScope.launch {
                        if (pageNum > 1) pageNum--
                        onLoadDataPop(refreshLayout)
                    }
                }
            })
    }

    /**
     * 关闭刷新动画
     * @param refreshLayout SmartRefreshLayout?
     * @param isRefresh Boolean
     */
    internal fun closeAnima(refreshLayout: SmartRefreshLayout?, isRefresh: Boolean) {
        // Both finishes get the same flag, so the caller need not know whether a pull-down or a
        // load-more started the request; a null layout does nothing.
        refreshLayout?.let {
            refreshLayout.finishRefresh(isRefresh)
            refreshLayout.finishLoadMore(isRefresh)
        }
    }

    /**
     * 所有事件
     */
    private fun onEvent() {
        ivBack.onClick {
            finish()
        }

        // Consume clicks on the loading overlay
        llProgress.onClick {
        }

        ivFilter.onClick {
            filterPopupWindow = FilterPopupWindow(this@CreateHistoryActivity)
            filterPopupWindow?.show(this@CreateHistoryActivity, rlSearch, true, true, false, false, FilterClickListener(this@CreateHistoryActivity))
        }

        // Searching runs a full refresh, so the new text applies from page 1 with an emptied list.
        tvSearch.onClick {
            refresh.autoRefresh()
        }

        // The mode is read from the label text; every press first clears the selection, so
        // entering or leaving export mode always starts with nothing checked, and an empty list
        // ignores the press.
        tvOutPort.onClick {
            if (list.size <= 0)
                return@onClick

            checkedList.clear()
            list.forEach {
                it.isChecked = false
            }

            if (tvOutPort.text.equals("导出")) {
                tvOutPort.text = "取消"
                btnOutPort.visibility = View.VISIBLE
                adapter?.setIsShowCheckBox(true)
            } else {
                tvOutPort.text = "导出"
                btnOutPort.visibility = View.GONE
                adapter?.setIsShowCheckBox(false)
            }
        }

        btnOutPort.onClick {
            llProgress.visibility = View.VISIBLE
            // checkedList is passed as it stands and is not cleared here; outPortSuc clears it.
            presenter.outPort(checkedList, CreateHistoryCallback(this@CreateHistoryActivity))
        }

        refresh.setOnLoadMoreListener {
            if (canLoadMore) {
                // The page number is raised before loading, so the request asks for the next page;
                // a failed request lowers it again.
                pageNum++
                loadData(refresh)
            } else {
                refresh.finishLoadMore(true)
            }
        }

        // The list is cleared and the adapter notified before the request, so stale rows vanish
        // even if the load fails.
        refresh.setOnRefreshListener {
            canLoadMore = true
            isDataLoad = true
            pageNum = 1
            list.clear()
            adapter?.notifyDataSetChanged()
            loadData(refresh)
        }

        adapter?.setOnItemClickListenerNoNull(object : HistoryAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?, examId: String) {
                // The progress overlay covers the list while the item detail is fetched.
                llProgress.visibility = View.VISIBLE
                presenter.getExerDetail(examId, CreateHistoryItemClickCallback(this@CreateHistoryActivity))
            }

        })

        adapter?.setOnCheckListenerNoNull(object : HistoryAdapter.OnCheckListener {
            override fun onChecked(position: Int, checkBox: CheckBox, checked: Boolean) {
                if (checked) {
                    // With three ids already checked, a fourth tick is undone by unchecking the
                    // box; if that comes back here as unchecked, the id is not in checkedList and
                    // nothing changes.
                    if (checkedList.size == 3) {
                        ToastUtil.ShortToast(this@CreateHistoryActivity, "一次最多只能导出3道大题")
                        checkBox.isChecked = false
                    } else if (!checkedList.contains(list[position].examIds)) {
                        checkedList.add(list[position].examIds)
                        list[position].isChecked = true
                    }
                } else {
                    // Removes only an id that was recorded, so unchecking an unrecorded row does
                    // nothing.
                    if (checkedList.contains(list[position].examIds)) {
                        checkedList.remove(list[position].examIds)
                        list[position].isChecked = false
                    }
                }
            }
        })

        adapter?.setOnDeleteListenerAbleNull(object : HistoryAdapter.OnDeleteClickListener {
            override fun onDelete(position: Int, v: View?, examId: String) {
               // Asks for confirmation first; the examId and row position go to the dialog
               // listener.
               var dialog=PermissionsTipsDialog(this@CreateHistoryActivity,"确定要删除吗？")
                dialog.setCancelText("取消")
                dialog.setDialogSubmitText("确定")
                dialog.setOnDialogClickListener(CreateHistoryDeleteClickListener(dialog,this@CreateHistoryActivity,examId,position))
                dialog.showDialog()
            }

        })


    }

    /**
     * Expects a JSON string whose "data" field holds the URL; a malformed string or a missing
     * field makes JSONObject throw before the overlay is shown.
     */
    internal fun download(data: String) {
        val url = JSONObject(data).getString("data")

        llProgress.visibility = View.VISIBLE
        presenter.downloadPdf(applicationContext, url, object : BasePresenter.CallBack {
            override fun suc(data: Any?) {
                super.suc(data)
                lifecycleScope.launch {
                    onDownloadSuccess(data)
                }
            }

            override fun error(data: String?) {
                super.error(data)
                lifecycleScope.launch {
                    onDownloadError(data)
                }
            }

            // Only the base handling runs here; no view is changed.
            override fun areltePop(msg: String) {
                super.areltePop(msg)
            }
        })
    }

    /**
     * Leaves export mode in the same state that pressing the label as "取消" would: nothing checked,
     * checkboxes hidden, button gone.
     */
    internal fun outPortSuc() {
        checkedList.clear()
        list.forEach {
            it.isChecked = false
        }
        btnOutPort.visibility = View.GONE
        adapter?.setIsShowCheckBox(false)
        tvOutPort.text = "导出"
    }

    override fun onDestroy() {
        super.onDestroy()
        // The popup is dismissed only while it is showing.
        if (filterPopupWindow!=null&&filterPopupWindow!!.isShowing()){
            filterPopupWindow?.dismiss()
        }
    }

}
