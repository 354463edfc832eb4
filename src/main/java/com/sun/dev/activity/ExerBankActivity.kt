/*
 * Shows an exercise bank one question at a time in a horizontal DiscreteScrollView and loads it
 * page by page through ExerBankPresenter. onCreate reads the intent extras, binds views, builds
 * the adapter, wires the click handlers and sends the first request. load() asks the presenter for
 * page pageNum and hands each result to a task class on lifecycleScope; getData() parses a page,
 * appends it to list and switches the action buttons. The scroll listener, load() and getData()
 * share pageNum, canLoadMore and isLoading, which keep forward scrolling from requesting the same
 * page twice.
 */
package com.sun.dev.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.sun.dev.R
import com.sun.dev.adapter.ExerAnswerAdapter
import com.sun.dev.base.BaseActivity
import com.sun.dev.base.BasePresenter
import com.sun.dev.dialog.PermissionsTipsDialog
import com.sun.dev.enty.QuestionItem
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.manager.SharePreferenceUtils
import com.sun.dev.pop.FeedBackPopupWindow
import com.sun.dev.pop.FilterPopupWindow
import com.sun.dev.presenter.ExerBankPresenter
import com.sun.dev.util.ToastUtil
import com.yarolegovich.discretescrollview.DiscreteScrollView

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.json.JSONObject

class ExerBankActivity : BaseActivity() {

    /**
     * Index into list of the question on screen. onScrollEnd and deleteItemAndScroll set it, and
     * the delete and analysis buttons read list[currentIndex].
     */
    var currentIndex = 0
    lateinit var adapter: ExerAnswerAdapter
    val presenter = ExerBankPresenter()
    private var exercise: String? = ""
    /**
     * Only compared with "[1]", "[2]" and "[3]" in the filter handler. intentValue replaces this
     * default with the extra, which is null if the caller did not set it.
     */
    private var examIds: String? = "-1"
    private var inputId: String? = ""
    /**
     * queryType and questionType are sent unchanged with every getExerDetail request.
     */
    var queryType = "2"
    var questionType = "0"
    private var languageKind = "English"
    /**
     * Items are appended by getData and removed by deleteItemAndScroll. Each change is followed by
     * an adapter notify call.
     */
    var list = ArrayList<QuestionItem>()
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tv_counts: TextView
    private lateinit var tv_index: TextView
    lateinit var recyclerView: DiscreteScrollView
    private lateinit var rl_count: RelativeLayout
    /**
     * Next page to request, starting at 1. getData advances it only after a non-empty page when
     * more pages remain, so a failed or empty response repeats the same page number.
     */
    var pageNum = 1
    var canLoadMore = true
    var totalCount = 0
    /**
     * Divisor for totalPages in getData. For example, a total of 25 gives (25 + 9) / 10 = 3 pages.
     */
    private val pageSize = 10
    var totalPages = 0  // 总页数
    lateinit var llProgress: LinearLayout
    private lateinit var tv_filter: TextView
    private lateinit var tv_delete: TextView
    private lateinit var tv_jiexi: TextView
    private lateinit var tv_no_exer: TextView
    private lateinit var tv_fankui: TextView

    private lateinit var layout_action_bar: RelativeLayout

    private var filterPopupWindow: FilterPopupWindow? = null

    /**
     * Written only in onScroll: true while the scroll moves toward a higher position.
     */
    private var loadMoreAble = false

    var isLoading = false  // 防止重复加载

    /**
     * Builds the intent with the same three extra keys that intentValue reads back, then starts
     * this activity from the given context.
     */
    fun launcher(
        context: Activity,
        exercise: String,
        examIds: String,
        inputId: String
    ) {
        val intent = Intent().setClass(context, ExerBankActivity::class.java)
        intent.putExtra("exercise", exercise)
        intent.putExtra("examIds", examIds)
        intent.putExtra("inputId", inputId)
        context.startActivity(intent)
    }

    override fun initContentViewID(): Int {
        return R.layout.activity_exercise
    }

    /**
     * The order matters: setRecycle needs the views from bindView, and onClick registers on the
     * adapter that setRecycle creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intentValue()
        bindView()
        setRecycle()
        onClick()
        // 确保列表是空的再开始加载，防止重复数据
        list.clear()
        load()
    }

    /**
     * load() dereferences inputId with !!, so an intent without the "inputId" extra makes the
     * first load throw. languageKind comes from preferences, not from the intent.
     */
    private fun intentValue() {
        examIds = intent.getStringExtra("examIds")
        inputId = intent.getStringExtra("inputId")
        exercise = intent.getStringExtra("exercise")
        languageKind = SharePreferenceUtils.getInstance(this).choosE_LANGUAGE
    }

    private fun bindView() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_bar_title)
        tv_counts = findViewById(R.id.tv_counts)
        tv_index = findViewById(R.id.tv_index)
        recyclerView = findViewById(R.id.recycler_view)
        rl_count = findViewById(R.id.rl_count)

        tv_filter = findViewById(R.id.tv_filter)
        tv_jiexi = findViewById(R.id.tv_jiexi)
        tv_delete = findViewById(R.id.tv_delete)
        tv_fankui = findViewById(R.id.tv_fankui)
        tv_no_exer = findViewById(R.id.tv_no_exer)
        llProgress = findViewById(R.id.ll_progress)

        layout_action_bar = findViewById(R.id.layout_action_bar)

        // 显示筛选按钮，设置无习题时的提示文字
        tv_filter.visibility = View.VISIBLE
        tv_no_exer.text = "没有习题"
    }

    private fun onClick() {
        ivBack.onClick {
            finish()
        }
        // The lambda argument is the tapped view, which is llProgress itself, so tapping the
        // overlay hides it.
        llProgress.onClick {
            it?.visibility = View.GONE
        }
        adapter.setOnItemClickListener(object : ExerAnswerAdapter.OnItemClickListener {
            override fun onItemClick(
                questionItem: QuestionItem,
                position: Int,
                v: View,
                subExamId: Int,
                examId: Int,
                answer: String
            ) {
                Log.i(
                    packageName,
                    "check answer updata  ----subExamId = " + subExamId + "  examId = " + examId + "  answer = " + answer
                )
                // Sends the chosen answer to the presenter with no callback, so nothing on screen
                // reacts here.
                presenter.upCheck(examId.toString(), subExamId.toString(), answer)
            }
        })

        tv_filter.onClick {
            // false only for the exact strings "[1]", "[2]" or "[3]". Any other value, including
            // "[1,2]" or a null examIds, gives true, and the result is passed as the fourth show()
            // argument.
            val showText = (examIds != "[1]" && examIds != "[2]" && examIds != "[3]")
            // 重新创建PopupWindow实例
            filterPopupWindow = FilterPopupWindow(this@ExerBankActivity)
            filterPopupWindow?.show(
                this@ExerBankActivity,
                layout_action_bar,
                false,
                showText,
                false,
                true,
                FilterClickListener(this@ExerBankActivity)
            )
        }
        tv_delete.onClick {
            // Questions with createType "0" cannot be deleted and show a toast. Any other value
            // opens a confirm dialog whose clicks go to DeleteDialogListener.
            if (list[currentIndex].createType == "0") {
                ToastUtil.ShortToast(this@ExerBankActivity, "只能删除自己创建的题目")
                return@onClick
            }
            val permissionsTipsDialog =
                PermissionsTipsDialog(this@ExerBankActivity, "确定要删除吗？")
            permissionsTipsDialog.setCancelText("取消")
            permissionsTipsDialog.setDialogSubmitText("确定")
            permissionsTipsDialog.setOnDialogClickListener(
                DeleteDialogListener(permissionsTipsDialog, this@ExerBankActivity))
            permissionsTipsDialog.showDialog()
        }
        tv_jiexi.onClick {
            llProgress.visibility = View.VISIBLE
            // Requests analysis for the current question's examId with fixed arguments;
            // presenterCallBack handles the result and the progress overlay.
            presenter.alanaly(
                list[currentIndex].examId.toString(), "0", "1", "3",
                presenterCallBack
            )
        }
        tv_fankui.onClick {
            //打开反馈
            val feedInst = FeedBackPopupWindow.getInstance(this@ExerBankActivity)
            // The feedback window is anchored to the question pager, and the input goes to
            // FeedBackInputListener.
            feedInst.show(this@ExerBankActivity, recyclerView, FeedBackInputListener(this@ExerBankActivity))
        }

    }

    /**
     * 删除指定位置的试题并自动滚动
     * @param position 要删除的试题位置
     */
    fun deleteItemAndScroll(position: Int) {
        // Positions outside the list are ignored. For example, with five items, deleting index 4
        // (the last) targets 3, deleting index 2 targets 2 (now the former item 3), and deleting
        // the only item takes the empty branch.
        if (position < 0 || position >= list.size) return

        val oldSize = list.size
        val wasLast = (position == oldSize - 1)

        // 从列表中移除
        list.removeAt(position)

        //adapter刷新
        adapter.notifyItemRemoved(position)

        Log.i(packageName, "currentIndex = $currentIndex   and  listSize = ${list.size}")

        // -1 means there is no earlier item to move to.
        val scrollToPosition = if (wasLast) {
            if (oldSize > 1) oldSize - 2 else -1
        } else {
            position
        }

        if (list.isEmpty()) {
            currentIndex = 0
            rl_count.visibility = View.GONE
            tv_delete.visibility = View.GONE
            tv_jiexi.visibility = View.GONE
            tv_no_exer.visibility = View.VISIBLE
            tv_fankui.visibility = View.GONE
            tv_filter.visibility = View.GONE
        } else {
            tv_no_exer.visibility = View.GONE

            // The scroll is posted to run later on the view's thread. The bounds check against
            // adapter.itemCount happens then, and an out-of-range target resets currentIndex to 0.
            recyclerView.post {
                if (scrollToPosition >= 0 && scrollToPosition < adapter.itemCount) {
                    currentIndex = scrollToPosition
                    recyclerView.scrollToPosition(scrollToPosition)
                } else {
                    currentIndex = 0
                }
            }
        }
    }

    private fun setRecycle() {
        adapter = ExerAnswerAdapter(this@ExerBankActivity, list)
        // The cast relies on the view keeping RecyclerView's default animator; any other animator
        // type would throw here.
        val itemAnimator = recyclerView.itemAnimator as DefaultItemAnimator
        // 这行代码禁用了条目变化的动画
        itemAnimator.supportsChangeAnimations = false
        recyclerView.adapter = adapter
        //滑动监听
        recyclerView.addScrollStateChangeListener(object :
            DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder> {
            override fun onScrollStart(
                currentItemHolder: RecyclerView.ViewHolder,
                adapterPosition: Int
            ) {

            }

            // Runs when a swipe settles. For example, position 0 shows "第1题", and the analysis
            // button appears only when that item's questionType is 3.
            override fun onScrollEnd(
                currentItemHolder: RecyclerView.ViewHolder,
                adapterPosition: Int
            ) {
                // 更新当前索引
                currentIndex = adapterPosition
                tv_index.text = "第" + (adapterPosition + 1) + "题"
                if (list[currentIndex].questionType == 3) {
                    tv_jiexi.visibility = View.VISIBLE
                    tv_jiexi.text = "精读"
                } else {
                    tv_jiexi.visibility = View.GONE
                }
                Log.i(packageName, "currentIndex = $currentIndex   and  listSize = ${list.size}")

                // 检查是否已经是最后一个可用试题且没有更多数据可加载
                if (adapterPosition == list.size - 1 && !canLoadMore) {
                    ToastUtil.ShortToast(this@ExerBankActivity, "已经是最后一题了")
                }
            }

            override fun onScroll(
                scrollPosition: Float,
                currentPosition: Int,
                newPosition: Int,
                currentHolder: RecyclerView.ViewHolder?,
                newCurrent: RecyclerView.ViewHolder?
            ) {
                // For example, with 10 items, a forward scroll whose newPosition is 8 loads the
                // next page, as long as canLoadMore is true and no request is in flight. Backward
                // scrolls never load.
                loadMoreAble = newPosition > currentPosition

                // 当滑动到倒数第二个item时，尝试加载更多数据
                if (newPosition == list.size - 2 && loadMoreAble && canLoadMore) {
                    // 防止重复加载
                    if (!isLoading) {
                        load()
                    }
                    Log.i(packageName, "load more  " + pageNum)
                }
            }
        })
        // The analysis request is sent only when currentSelectState is true. Its result goes to
        // ExerBankAnalysisCallBack together with the TextView that triggered it.
        adapter.setOnItemAnalysisListener(object : ExerAnswerAdapter.OnAnalysisListener {
            override fun onAnalysis(
                textView: TextView,
                subExamId: Int,
                examId: Int,
                solveType: Int,
                questionType: Int,
                currentSelectState: Boolean
            ) {
                if (currentSelectState) {
                    llProgress.visibility = View.VISIBLE
                    presenter.alanaly(
                        examId.toString(),
                        subExamId.toString(),
                        solveType.toString(),
                        questionType.toString(),
                        ExerBankAnalysisCallBack(this@ExerBankActivity, textView)
                    )
                }
            }
        })

    }

    /**
     * The presenter parses the item list, and the page count is parsed separately from data.total.
     * If that second parse throws, totalCount and totalPages keep their values from the previous
     * page.
     */
    fun getData(data: String) {
        val questionData = presenter.getQuestionList(data)
        try {
            val jsonObject = JSONObject(data)
            val dataObject = jsonObject.getJSONObject("data")

            totalCount = dataObject.optInt("total", 0)
            // 计算总页数
            totalPages = (totalCount + pageSize - 1) / pageSize

            Log.i(
                packageName,
                "分页信息: 当前页=$pageNum, 总页数=$totalPages, 总数=$totalCount"
            )
        } catch (e: Exception) {
            Log.e(packageName, "解析分页信息失败", e)
        }

        // 检测是否是第一页且没有数据（筛选无结果）
        val isFirstPageWithNoData = pageNum == 1 && questionData.questionItems.size == 0

        // 判断是否还有更多数据可加载
        if (questionData.questionItems.size > 0) {
            canLoadMore = pageNum < totalPages
            // 只有在canLoadMore为true时才增加页码
            if (canLoadMore) {
                pageNum++
            }
        } else {
            canLoadMore = false
        }

        // The count label uses the presenter's parsed total, not totalCount.
        tv_counts.text = "共" + questionData.total + "道大题"

        // Pages are appended with no duplicate check, which is why onCreate clears the list before
        // the first load.
        list.addAll(questionData.questionItems)

        // 刷新全部item
        adapter.notifyDataSetChanged()
        adapter.notifyItemRangeChanged(
            0, list.size
        )
        // 列表为空时显示提示，否则设置第一个item的内容
        if (list.isEmpty()) {
            currentIndex = 0

            tv_fankui.visibility = View.GONE
            tv_delete.visibility = View.GONE
            tv_jiexi.visibility = View.GONE
            tv_no_exer.visibility = View.VISIBLE
            rl_count.visibility = View.GONE

            // 确保title清空
            tvTitle.text = ""
            tv_index.text = ""
            adapter.notifyDataSetChanged()
            recyclerView.scrollToPosition(0)
            // 如果是筛选无结果的情况，显示"无此类习题"
            if (isFirstPageWithNoData) {
                tv_no_exer.text = "无此类习题"
            } else {
                tv_no_exer.text = "没有习题"
            }
        } else {
            // This runs after every page, so the title and the analysis button follow list[0], not
            // currentIndex. The delete button is hidden here after each page.
            if (list.size > 0) {
                tvTitle.text = list[0].userInput
                tv_no_exer.visibility = View.GONE
                tv_fankui.visibility = View.VISIBLE
                tv_delete.visibility = View.GONE
                rl_count.visibility = View.VISIBLE
                if (list[0].questionType == 3) {
                    tv_jiexi.visibility = View.VISIBLE
                    tv_jiexi.text = "精读"
                } else {
                    tv_jiexi.visibility = View.GONE
                }
            }
        }
    }

    //解析进度回调
    val presenterCallBack: BasePresenter.CallBack = object : BasePresenter.CallBack {
        // Expects data whose toString() is JSON with a string "data" field; a missing field throws
        // JSONException before anything is launched. UI work runs in lifecycleScope, which uses
        // the main thread and is cancelled with the activity.
        override fun suc(data: Any?) {
            super.suc(data)
            val json = JSONObject(data.toString())
            val analysis = json.getString("data")
            lifecycleScope.launch {
                showPresenterSuccess(analysis)
            }
        }

        override fun error(data: String?) {
            super.error(data)
            lifecycleScope.launch {
                showPresenterError(data)
            }
        }

        // Posts a ResultErrorEvent to EventBus before running the popup task.
        override fun areltePop(msg: String) {
            super.areltePop(msg)
            EventBus.getDefault().post(ResultErrorEvent(msg, this@ExerBankActivity))
            lifecycleScope.launch {
                PresenterAreltePopTask(this@ExerBankActivity).run()
            }
        }
    }

    /**
     * load() itself does not check isLoading. Only the scroll listener checks it, so the call in
     * onCreate always sends a request. All three callbacks hide the progress overlay.
     */
    fun load() {
        // Set before the request is sent. Each callback clears it, and until then
        // scroll-triggered loads are skipped.
        isLoading = true  // 设置加载中标志
        presenter.getExerDetail(
            inputId!!, queryType, languageKind, questionType, pageNum,
            object : BasePresenter.CallBack {
                override fun suc(data: Any?) {
                    super.suc(data)
                    lifecycleScope.launch {
                        llProgress.visibility = View.GONE
                        LoadSuccessTask(this@ExerBankActivity, data).run()
                    }
                }

                override fun error(data: String?) {
                    super.error(data)
                    lifecycleScope.launch {
                        llProgress.visibility = View.GONE
                        LoadErrorTask(this@ExerBankActivity, data).run()
                    }
                }

                override fun areltePop(msg: String) {
                    super.areltePop(msg)
                    EventBus.getDefault().post(ResultErrorEvent(msg, this@ExerBankActivity))
                    lifecycleScope.launch {
                        llProgress.visibility = View.GONE
                        isLoading = false
                    }
                }
            }
        )
    }

    /**
     * Only the most recent filter window is dismissed; earlier ones were replaced in the field
     * when the filter was tapped again.
     */
    override fun onDestroy() {
        super.onDestroy()
        filterPopupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }
}
