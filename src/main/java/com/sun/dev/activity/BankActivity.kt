/*
 * Shows a paged question-bank list with search, pull-to-refresh, load-more and an export mode that
 * downloads a PDF of selected questions. onCreate binds views, registers listeners and then
 * triggers autoRefresh. The refresh listener resets paging and calls loadData, which sends
 * pageNum, the search text and the filter fields to BankPresenter. Its callbacks run in
 * lifecycleScope, append items to list and recompute totalPages from the response. In export mode
 * the chosen ids collect in checkedList (at most 3). btnOutPort sends them to outPort, then
 * download fetches the file, and outPortSuc leaves export mode.
 */
package com.sun.dev.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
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
import com.sun.dev.adapter.BankAdapter
import com.sun.dev.base.BaseActivity
import com.sun.dev.base.BasePresenter
import com.sun.dev.enty.BankEnty
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.manager.SharePreferenceUtils
import com.sun.dev.pop.FilterPopupWindow
import com.sun.dev.presenter.BankPresenter
import com.sun.dev.util.ToastUtil
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.json.JSONObject

// 题库
class BankActivity : BaseActivity() {
    /**
     * Performs the list, detail, export and PDF download requests; every result comes back through
     * a BasePresenter.CallBack.
     */
    private val presenter = BankPresenter()
    private lateinit var ivBack: ImageView
    private lateinit var ivFilter: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvSearch: TextView
    /**
     * Its text, "导出" or "取消", is also the export-mode flag that the click handler tests, and it
     * stays unclickable until the first successful load.
     */
    lateinit var tvOutPort: TextView
    private lateinit var etSearch: EditText
    private lateinit var btnOutPort: Button
    private lateinit var recyclerView: RecyclerView
    private lateinit var rlSearch: RelativeLayout
    private lateinit var refresh: SmartRefreshLayout
    var adapter: BankAdapter? = null
    /**
     * One-based page index; load-more increments it before the request, and a failed request steps
     * it back.
     */
    var pageNum = 1
    private var level = ""
    private var questionType = "0"
    private var createType = "0"
    var languageKind = ""// 语言种类
    val list: ArrayList<BankEnty> = ArrayList()
    /**
     * Ids chosen for export, each stored as "[id]"; the check listener caps the list at 3 entries
     * and never adds an id twice.
     */
    private val checkedList: ArrayList<String> = ArrayList()
    private var filterPopupWindow: FilterPopupWindow? = null
    lateinit var llProgress: LinearLayout
    lateinit var tv_no_exer: TextView
    /**
     * Gates load-more; refresh sets it to true, and an empty page or reaching totalPages sets it
     * to false.
     */
    var canLoadMore = true
    /**
     * True selects the "暂无习题" empty-state text, otherwise the type-specific text is shown.
     */
    var isDataLoad = true
    /**
     * Filled from the response's data.total and reset to 0 on every refresh.
     */
    private var totalCount = 0
    private var totalPages = 0
    val pageSize = 10
    override fun initContentViewID(): Int {
        return R.layout.activity_bank
    }
    /**
     * Builds an explicit intent from the caller activity and uses none of this instance's state.
     */
    fun launcher(context: Activity) {
        val intent = Intent().setClass(context, BankActivity::class.java)
        context.startActivity(intent)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindView()
        onEvent()
        // The refresh listener is registered in onEvent, so onEvent must run before this call for
        // the first page to load.
        refresh.autoRefresh()
    }

    private fun bindView() {
        ivBack = findViewById(R.id.iv_back)
        ivFilter = findViewById(R.id.iv_filter)
        tvTitle = findViewById(R.id.tv_bar_title)
        tvSearch = findViewById(R.id.tv_search)
        tvOutPort = findViewById(R.id.tv_out_port)
        etSearch = findViewById(R.id.et_search)
        btnOutPort = findViewById(R.id.btn_out_port)
        recyclerView = findViewById(R.id.recycler_view)
        rlSearch = findViewById(R.id.rl_search)
        refresh = findViewById(R.id.refresh)
        tv_no_exer = findViewById(R.id.tv_no_exer)
        llProgress = findViewById(R.id.ll_progress)
        tvTitle.text = "题库"
        // Export mode cannot be toggled until a load has succeeded.
        tvOutPort.isClickable = false
        ivFilter.visibility = View.GONE

        // Read once here and sent with every list and detail request.
        languageKind = SharePreferenceUtils.getInstance(this).choosE_LANGUAGE

        // The adapter is given this same list; later code changes the list in place and then calls
        // the adapter's notify methods.
        adapter = BankAdapter(this, list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    /**
     * 获取题库数据
     */
    private fun loadData(refreshLayout: SmartRefreshLayout?) {
        // Reads pageNum and the current search text at call time; refreshLayout is passed through
        // so that closeAnima can stop the matching animation.
        presenter.load(
            pageNum,
            etSearch.text.toString(),
            level,
            languageKind,
            questionType,
            createType,
            object : BasePresenter.CallBack {
                override fun suc(data: Any?) {
                    super.suc(data)
                    // lifecycleScope runs the view updates on the main thread, tied to this
                    // activity's lifecycle.
                    lifecycleScope.launch {
                        val newItems = presenter.getData(data.toString())
                        
                        // 解析分页信息并记录到日志
                        try {
                            val jsonObject = JSONObject(data.toString())
                            val dataObject = jsonObject.getJSONObject("data")
                            totalCount = dataObject.optInt("total", 0)
                            // Rounds up: 23 items with pageSize 10 give (23+9)/10 = 3 pages, 20
                            // give 2, and 0 give 0.
                            totalPages = (totalCount + pageSize - 1) / pageSize
                            Log.i(
                                packageName, 
                                "分页信息: 当前页=$pageNum, 总页数=$totalPages, 总数=$totalCount"
                            )
                        } catch (e: Exception) {
                            // On failure totalPages keeps its previous value, and the list is
                            // still filled from newItems.
                            Log.e(packageName, "解析分页信息失败", e)
                        }
                        
                        // After appending, canLoadMore becomes pageNum < totalPages, so page 3 of
                        // 3 stops further loads. If parsing failed right after a refresh,
                        // totalPages is still 0 and loading stops too.
                        if (newItems.isNotEmpty()) {
                            tv_no_exer.visibility = View.GONE
                            // 保存当前列表大小，用于局部刷新
                            val currentSize = list.size
                            // 添加新数据到列表
                            list.addAll(newItems)
                            adapter?.notifyDataSetChanged()
                            // 只刷新新增的数据
                            adapter?.notifyItemRangeInserted(currentSize, newItems.size)
                            
                            // 判断是否还有更多数据
                            canLoadMore = pageNum < totalPages
                        } else {
                            // An empty page ends load-more even when totalPages suggests more
                            // pages exist.
                            canLoadMore = false
                        }
                        // The empty-state text appears only when the whole list is empty, not when
                        // just a later page comes back empty.
                        if (list.size <= 0) {
                            tv_no_exer.visibility = View.VISIBLE
                            if (isDataLoad) {
                                tv_no_exer.text = "暂无习题"
                            } else {
                                tv_no_exer.text = "暂无该类型习题"
                            }
                        }
                        Log.i(packageName, "list  size --- " + list.size)
                        closeAnima(refreshLayout, true)
                        // Enables the export toggle once data has loaded; the toggle still ignores
                        // clicks while the list is empty.
                        tvOutPort.isClickable = true
                    }
                }

                // Shows the error text as a toast and ends the animation with failure.
                override fun error(data: String?) {
                    super.error(data)
                    lifecycleScope.launch {
                        // A failed load-more asks for the same page again next time.
                        if (pageNum > 1) pageNum--
                        ToastUtil.ShortToast(this@BankActivity, data.toString())
                        closeAnima(refreshLayout, false)
                    }
                }

                // Posts a ResultErrorEvent carrying the message and this activity to EventBus
                // subscribers, then rolls back the page like error does.
                override fun areltePop(msg: String) {
                    super.areltePop(msg)
                    EventBus.getDefault().post(ResultErrorEvent(msg,this@BankActivity))
                    lifecycleScope.launch {
                        if (pageNum > 1) pageNum--
                        closeAnima(refreshLayout, false)
                    }
                }

            })
    }

    /**
     * 关闭刷新和加载动画效果
     * @param success 是否成功
     */
    fun closeAnima(refreshLayout: SmartRefreshLayout?, success: Boolean) {
        // One loadData serves both refresh and load-more, so both animations are finished; a null
        // layout does nothing.
        refreshLayout?.let {
            it.finishRefresh(success)
            it.finishLoadMore(success)
        }
    }

    /**
     * 监听事件
     */
    private fun onEvent() {
        ivBack.onClick {
            finish()
        }
        // 消费点击事件
        llProgress.onClick {

        }
        // The popup is kept in a field so that onDestroy can dismiss it if it is still showing.
        ivFilter.onClick {
            filterPopupWindow = FilterPopupWindow(this@BankActivity)
            filterPopupWindow?.show(this@BankActivity,rlSearch,true,true,false,true,object :
                FilterPopupWindow.onClickListener{
                override fun onclick(level: String, questionType: String, createType: String, hasDone: String) {

                }

            })
        }
        // Searches by going through the refresh listener, which resets paging and makes loadData
        // read the new text in etSearch.
        tvSearch.onClick {
            refresh.autoRefresh()
        }
        // Both directions clear the selection and uncheck every item, so entering or leaving
        // export mode always starts with nothing selected.
        tvOutPort.onClick {
            if (list.size <= 0) {
                return@onClick
            }
            checkedList.clear()
            for (entity in list) {
                entity.checked = false
            }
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
        // Shows the progress overlay and sends checkedList; a successful response is passed to
        // download.
        btnOutPort.onClick {
            llProgress.visibility = View.VISIBLE
            presenter.outPort(checkedList, object : BasePresenter.CallBack {
                override fun suc(data: Any?) {
                    super.suc(data)
                    lifecycleScope.launch {
                        llProgress.visibility = View.GONE
                    }
                    download(data.toString())
                }

                override fun error(data: String?) {
                    super.error(data)
                    lifecycleScope.launch {
                        llProgress.visibility = View.GONE
                        ToastUtil.ShortToast(this@BankActivity, data.toString())
                    }
                }

                override fun areltePop(msg: String) {
                    super.areltePop(msg)
                    EventBus.getDefault().post(ResultErrorEvent(msg,this@BankActivity))
                    lifecycleScope.launch {
                        llProgress.visibility = View.GONE
                    }
                }

            })
        }
        // Without more data, only the load-more animation is finished, as a success, and no
        // request is made.
        refresh.setOnLoadMoreListener {
            if (canLoadMore) {
                // The page number is advanced before the request, so loadData asks for the next
                // page; a failed request steps it back.
                pageNum++
                loadData(refresh)
            } else {
                refresh.finishLoadMore(true)
            }
        }
        // Clears the list and all paging state before the request, so refreshed results replace
        // the old rows instead of being appended.
        refresh.setOnRefreshListener {
            canLoadMore = true
            isDataLoad = true
            pageNum = 1
            totalPages = 0
            totalCount = 0
            list.clear()
            adapter?.notifyDataSetChanged()
            loadData(refresh)
        }
        // Fetches the detail for the tapped item's id, then opens ExerBankActivity with the raw
        // response, the examId from the adapter and the item id.
        adapter?.setOnItemClickListenerNoNull(object : BankAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?, examId: String) {
                llProgress.visibility = View.VISIBLE
                presenter.getExerDetail(list[position].id, languageKind, object : BasePresenter.CallBack {
                    override fun suc(data: Any?) {
                        super.suc(data)
                        lifecycleScope.launch {
                            llProgress.visibility = View.GONE
                            ExerBankActivity().launcher(this@BankActivity, data.toString(), examId,list[position].id)
                        }
                    }

                    override fun error(data: String?) {
                        super.error(data)
                        lifecycleScope.launch {
                            llProgress.visibility = View.GONE
                            ToastUtil.ShortToast(this@BankActivity, data.toString())
                        }
                    }

                    override fun areltePop(msg: String) {
                        super.areltePop(msg)
                        EventBus.getDefault().post(ResultErrorEvent(msg,this@BankActivity))
                        lifecycleScope.launch {
                            llProgress.visibility = View.GONE
                        }
                    }
                })
            }
        })
        // Example: with three ids already selected, a fourth check shows the limit toast and
        // unchecks the box. Unchecking removes the "[id]" entry and clears the item's checked
        // flag.
        adapter?.setOnCheckListenerNoNull(object : BankAdapter.OnCheckListener {
            override fun onChecked(position: Int, checkBox: CheckBox, checked: Boolean) {
                if (checked) {
                    if (checkedList.size == 3) {
                        ToastUtil.ShortToast(this@BankActivity, "一次最多只能导出3道大题")
                        checkBox.isChecked = false
                    } else if (!checkedList.contains("[" + list[position].id + "]")) {
                        checkedList.add("[" + list[position].id + "]")
                        list[position].checked = true
                    }
                } else {
                    if (checkedList.contains("[" + list[position].id + "]")) {
                        checkedList.remove("[" + list[position].id + "]")
                        list[position].checked = false
                    }
                }
            }

        })
    }

    /**
     * 下载文件
     */
    fun download(data: String) {
        // The export response's "data" field carries the URL of the file to download.
        val url = JSONObject(data).getString("data")
        llProgress.visibility = View.VISIBLE
        // Downloads with the application context; on success the returned value is shown in a long
        // toast and logged.
        presenter.downloadPdf(applicationContext, url, object : BasePresenter.CallBack {
            override fun suc(data: Any?) {
                super.suc(data)
                lifecycleScope.launch {
                    llProgress.visibility = View.GONE
                    ToastUtil.LongToast(this@BankActivity, "下载成功：${data}")
                    Log.i(packageName, "下载成功---${data}")
                    // Leaves export mode only after a successful download; on failure the
                    // selection stays so the user can try again.
                    outPortSuc()
                }
            }

            override fun error(data: String?) {
                super.error(data)
                lifecycleScope.launch {
                    llProgress.visibility = View.GONE
                    ToastUtil.ShortToast(this@BankActivity, data.toString())
                }
            }
        })
    }

    /**
     * Resets the same state as the "取消" branch of the export toggle: clears the selection, hides
     * the button and checkboxes, and restores the label.
     */
    fun outPortSuc() {
        checkedList.clear()
        for (entity in list) {
            entity.checked = false
        }
        btnOutPort.visibility = View.GONE
        adapter?.setIsShowCheckBox(false)
        tvOutPort.text = "导出"
    }

    /**
     * Dismisses the filter popup only if it was created and is still showing.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (filterPopupWindow!=null&& filterPopupWindow!!.isShowing){
            filterPopupWindow?.dismiss()
        }
    }
}
