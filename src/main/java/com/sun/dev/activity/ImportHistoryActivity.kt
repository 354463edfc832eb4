/*
 * Shows a paged, searchable list of import records and lets the user open, delete or export them.
 * A pull-to-refresh resets pageNum, clears list and calls loadData, while pulling up raises
 * pageNum first. loadData sends the current search text and filter fields to the presenter, and
 * each callback moves its handler into lifecycleScope. The export control toggles a checkbox mode
 * in which checkedList collects up to three examIds for presenter.outPort, and outPortSuc leaves
 * that mode again.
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

class ImportHistoryActivity : BaseActivity() {

    private lateinit var ivBack: ImageView
    private lateinit var ivFilter: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvSearch: TextView
    lateinit var tvOutPort: TextView
    lateinit var tv_no_exer: TextView
    private lateinit var etSearch: EditText
    private lateinit var btnOutPort: Button
    private lateinit var recyclerView: RecyclerView
    private lateinit var rlSearch: RelativeLayout
    private lateinit var refresh: SmartRefreshLayout
    lateinit var llProgress: LinearLayout
    /**
     * Every request on this screen goes through this single presenter instance.
     */
    val presenter = BankHistoryPresenter()
    var adapter: HistoryAdapter? = null
    /**
     * Page to request next: 1 after a refresh, raised by one per load-more and lowered again when
     * that load-more fails, so 2 becomes 3 and falls back to 2 on error.
     */
    var pageNum = 1
    var level = ""
    var questionType = "0"
    var createType = "2"
    var languageKind = ""
    /**
     * Rows handed to the adapter at construction; a refresh clears it and notifies the adapter
     * before page 1 is requested.
     */
    var list = ArrayList<BankEnty>()
    /**
     * examIds of the rows ticked in export mode, capped at three by the check listener and sent as
     * they are to outPort.
     */
    private val checkedList = ArrayList<String>()
    private var filterPopupWindow: FilterPopupWindow? = null
    /**
     * Load-more only requests another page while this is true; each refresh sets it back to true.
     */
    var canLoadMore = true
    var isDataLoad = true

    override fun initContentViewID(): Int {
        return R.layout.activity_bank
    }


    /**
     * Starts this activity on top of the given one with an explicit intent; it has to be called on
     * an instance.
     */
    fun launcher(context: Activity){
        val intent = Intent().setClass(context,ImportHistoryActivity::class.java)
        context.startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // bindView must run first because onEvent attaches listeners to the views and adapter it
        // creates, and autoRefresh comes last so the refresh listener performs the first load.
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
        tvTitle.text = "导入记录"
        tvOutPort.isClickable = false
        // The language is read from preferences once here and reused by every later load.
        languageKind = SharePreferenceUtils.getInstance(this@ImportHistoryActivity).getCHOOSE_LANGUAGE()
        adapter = HistoryAdapter(this@ImportHistoryActivity,list,false)
        recyclerView.layoutManager = LinearLayoutManager(this@ImportHistoryActivity)
        recyclerView.adapter = adapter

    }

    /**
     * Uses the current pageNum and reads the search box at call time, so a search tap queries the
     * new text from page 1. Each callback hands its work to lifecycleScope, so the UI updates run
     * on the main dispatcher and are dropped once the activity is destroyed.
     */
    fun loadData(refreshLayout: SmartRefreshLayout?) {
        presenter.load(pageNum, etSearch.text.toString(), level, languageKind, questionType,
            createType, object : BasePresenter.CallBack {
                override fun suc(data: Any?) {
                    super.suc(data)
                    this@ImportHistoryActivity.lifecycleScope.launch {
                        loadDataSuccess(data, refreshLayout)
                    }

                }

                override fun error(data: String?) {
                    super.error(data)
                    this@ImportHistoryActivity.lifecycleScope.launch {
                        // A failed load-more asks for the same page again next time.
                        if (pageNum > 1) pageNum--
                        loadDataError(data, refreshLayout)
                    }
                }

                override fun areltePop(msg: String) {
                    super.areltePop(msg)
                    // The alert path posts a ResultErrorEvent at once, outside the coroutine, then
                    // rolls pageNum back like the error path, so both failure routes retry the
                    // same page.
                    EventBus.getDefault().post(ResultErrorEvent(msg,this@ImportHistoryActivity))
                    this@ImportHistoryActivity.lifecycleScope.launch {
                        if (pageNum > 1) pageNum--
                        loadDataAreltePop(refreshLayout)
                    }
                }

            })
    }

    /**
     * Ends both the refresh and the load-more animation with the same success flag; a null layout
     * makes it a no-op.
     */
    fun closeAnima(refreshLayout: SmartRefreshLayout?,boolean: Boolean){
        refreshLayout?.finishRefresh(boolean)
        refreshLayout?.finishLoadMore(boolean)
    }

    private fun onEvent() {
        ivBack.onClick {
            finish()
        }
        // Swallow clicks on the progress overlay so the list below stays untouched
        llProgress.onClick {
        }
        ivFilter.onClick {
            filterPopupWindow = FilterPopupWindow(this@ImportHistoryActivity)
            filterPopupWindow?.show(this@ImportHistoryActivity, rlSearch, false, true, false, false,
                FilterClickListener(this@ImportHistoryActivity))
        }
        tvSearch.onClick {
            refresh.autoRefresh()
        }
        tvOutPort.onClick {
            // With no rows there is nothing to select, so the toggle does nothing.
            if (list.size <= 0) return@onClick
            // The selection is emptied both on entering and on leaving export mode, so each
            // session starts with no rows ticked.
            checkedList.clear()
            for (data in list) {
                data.isChecked = false
            }
            // The mode is tracked only by the label text: the first label enters checkbox mode and
            // shows the export button, and any other label leaves it.
            if (tvOutPort.text == "导出") {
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
            presenter.outPort(checkedList, DownloadCallBack(this@ImportHistoryActivity))
        }
        refresh.setOnLoadMoreListener {
            // When canLoadMore is false the footer is closed as successful without a request, and
            // pageNum stays where it is.
            if (canLoadMore) {
                pageNum++
                loadData(refresh)
            } else {
                refresh.finishLoadMore(true)
            }
        }

        refresh.setOnRefreshListener {
            // Paging state goes back to page 1, and the old rows are cleared and the adapter
            // notified before the new request, so no stale rows are shown while page 1 loads.
            canLoadMore = true
            isDataLoad = true
            pageNum = 1
            list.clear()
            adapter?.notifyDataSetChanged()
            loadData(refresh)
        }

        adapter?.setOnItemClickListenerNoNull(object : HistoryAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?,examId: String) {
                llProgress.visibility = View.VISIBLE
                presenter.getExerDetail(examId, ItemClickCallBack(this@ImportHistoryActivity))
            }
        })

        adapter?.setOnCheckListenerNoNull(object : HistoryAdapter.OnCheckListener {
            override fun onChecked(position: Int, checkBox: CheckBox, checked: Boolean) {
                if (checked) {
                    // A fourth tick is rejected: with three examIds already held, the toast is
                    // shown and the box is unticked, so checkedList never grows past three.
                    if (checkedList.size == 3) {
                        ToastUtil.ShortToast(this@ImportHistoryActivity, "一次最多只能导出3道大题")
                        checkBox.isChecked = false
                    } else {
                        // The contains checks keep checkedList free of duplicates when the same
                        // row reports the same state twice.
                        if (!checkedList.contains(list[position].examIds)) {
                            checkedList.add(list[position].examIds)
                            list[position].isChecked = true
                        }
                    }
                } else {
                    if (checkedList.contains(list[position].examIds)) {
                        checkedList.remove(list[position].examIds)
                        list[position].isChecked = false
                    }
                }
            }
        })

        adapter?.setOnDeleteListenerAbleNull(object : HistoryAdapter.OnDeleteClickListener {
            override fun onDelete(position: Int, v: View?,examId: String) {
                // Deletion is handed to DeleteConfirmListener with the row's examId and position,
                // and runs only from the dialog's click listener.
                val dialog = PermissionsTipsDialog(
                    this@ImportHistoryActivity,
                    "确定要删除吗？"
                )
                dialog.setCancelText("取消")
                dialog.setDialogSubmitText("确定")
                dialog.setOnDialogClickListener(DeleteConfirmListener(dialog, this@ImportHistoryActivity, examId, position))
                dialog.showDialog()
            }
        })
    }

    fun download(data: String) {
        // Expects a JSON object whose data field holds the file URL; a missing field makes
        // getString throw JSONException before the overlay is shown.
        val datas = JSONObject(data)
        val url = datas.getString("data")
        llProgress.visibility = View.VISIBLE
        presenter.downloadPdf(applicationContext, url, object : BasePresenter.CallBack {
            override fun suc(data: Any?) {
                super.suc(data)
                this@ImportHistoryActivity.lifecycleScope.launch {
                    downloadSuccess(data)
                }
            }

            override fun error(data: String?) {
                super.error(data)
                this@ImportHistoryActivity.lifecycleScope.launch {
                    downloadError(data)
                }
            }

            override fun areltePop(msg: String) {
                super.areltePop(msg)
            }
        })
    }



    /**
     * Leaves export mode the same way the cancel branch of the toggle does: clears the ticks,
     * hides the button and restores the first label.
     */
    fun outPortSuc(){
        checkedList.clear()
        for (data in list) {
            data.isChecked = false
        }
        btnOutPort.visibility = View.GONE
        adapter?.setIsShowCheckBox(false)
        tvOutPort.text = "导出"
    }

    override fun onDestroy() {
        super.onDestroy()
        // A popup still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (filterPopupWindow != null) {
            if (filterPopupWindow?.isShowing!!) filterPopupWindow?.dismiss()
        }
    }

}
