/*
 * Shows the user's wrong-answer questions as swipeable cards and lets them filter, delete, request
 * an analysis for, or give feedback on the card in view. Pages come from ExerErrorPresenter, are
 * appended to the shared `list` that ExerAnswerAdapter renders, and `pageNum`, `canLoadMore` and
 * `isLoading` decide when another page is fetched. `currentIndex` follows the visible card and
 * tells the toolbar actions which item they act on. Presenter callbacks move their UI work into
 * `lifecycleScope`, so it runs on the main thread and stops once the activity is destroyed.
 */
package com.sun.dev.activity

import android.annotation.SuppressLint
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
import com.google.gson.Gson
import com.sun.dev.R
import com.sun.dev.adapter.ExerAnswerAdapter
import com.sun.dev.base.BaseActivity
import com.sun.dev.base.BasePresenter
import com.sun.dev.dialog.PermissionsTipsDialog
import com.sun.dev.enty.Data
import com.sun.dev.enty.QuestionItem
import com.sun.dev.event.ResultErrorEvent
import com.sun.dev.manager.SharePreferenceUtils
import com.sun.dev.pop.FeedBackPopupWindow
import com.sun.dev.pop.FilterPopupWindow
import com.sun.dev.presenter.ExerErrorPresenter
import com.sun.dev.util.ToastUtil
import com.yarolegovich.discretescrollview.DiscreteScrollView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.json.JSONObject
import java.util.ArrayList

/**
 * 错题笔记
 */
class ExerErrorActivity : BaseActivity() {

    /**
     * These views are assigned in bindView; reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tv_counts: TextView
    private lateinit var tv_index: TextView
    private lateinit var tv_filter: TextView
    private lateinit var tv_delete: TextView
    private lateinit var tv_jiexi: TextView
    private lateinit var tv_fankui: TextView
    private lateinit var recyclerView: DiscreteScrollView
    private lateinit var rl_count: RelativeLayout
    private lateinit var tv_no_exer: TextView
    lateinit var llProgress: LinearLayout
    private lateinit var layout_action_bar: RelativeLayout

    /**
     * The presenter is created on first use and shared by page loading and both analysis requests.
     */
    val presenter by lazy {
        ExerErrorPresenter()
    }

    /**
     * These are the query arguments for presenter.load; `pageNum` starts at 1 and only
     * refreshRecycle moves it forward, while `languageKind` is read from preferences in bindView.
     */
    var pageNum: Int = 1
    var level: String = ""
    var questionType: String = "0"
    var languageKind: String = ""

    /**
     * The adapter holds this same list instance, so every change to it must be followed by an
     * adapter notify call.
     */
    var list = ArrayList<QuestionItem>()
    /**
     * onScroll starts a load only when `canLoadMore` is true and `isLoading` is false, which keeps
     * a second request from starting while one is pending.
     */
    var canLoadMore = true
    var isLoading: Boolean = false

    /**
     * 添加总数和页码管理
     */
    var totalCount: Int = 0  // 总题目数

    /**
     * This is a ceiling division in refreshRecycle: a total of 23 with a page size of 10 gives (23
     * + 9) / 10 = 3 pages.
     */
    var totalPages: Int = 0  // 总页数

    /**
     * This is the adapter position of the card in view; the delete and 精读 handlers index `list`
     * with it.
     */
    var currentIndex: Int = 0

    /**
     * The page size is used both to count pages and, when the server reports no total, to decide
     * whether more pages exist.
     */
    private val pageSize = 10
    internal lateinit var adapter: ExerAnswerAdapter
    private var loadMoreAble: Boolean = false
    private var filterPopupWindow: FilterPopupWindow? = null

    /**
     * Starts this screen from the given activity with an explicit intent that carries no extras.
     */
    fun launcher(context: Activity) {
        val intent = Intent().setClass(
            context,
            ExerErrorActivity::class.java
        )
        context.startActivity(intent)
    }


    override fun initContentViewID(): Int {
        return R.layout.activity_exercise
    }


    /**
     * The order matters: setRecycle creates the adapter that onClick registers a listener on, and
     * load shows `llProgress`, which bindView assigns. Clearing the list makes the first page
     * start from empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindView()
        setRecycle()
        onClick()
        list.clear()
        load()
    }

    fun bindView() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_bar_title)
        tv_counts = findViewById(R.id.tv_counts)
        tv_index = findViewById(R.id.tv_index)
        tv_filter = findViewById(R.id.tv_filter)
        tv_delete = findViewById(R.id.tv_delete)
        tv_jiexi = findViewById(R.id.tv_jiexi)
        tv_fankui = findViewById(R.id.tv_fankui)
        recyclerView = findViewById(R.id.recycler_view)
        rl_count = findViewById(R.id.rl_count)
        tv_no_exer = findViewById(R.id.tv_no_exer)
        llProgress = findViewById(R.id.ll_progress)
        layout_action_bar = findViewById(R.id.layout_action_bar)

        tv_delete.visibility = View.VISIBLE
        tv_filter.visibility = View.VISIBLE
        tvTitle.text = "错题笔记"
        tv_no_exer.text = "没有错题"
        languageKind = SharePreferenceUtils.getInstance(this).choosE_LANGUAGE
    }

    fun onClick() {
        ivBack.onClick{
            finish()
        }

        // 拦截加载遮罩上的点击
        llProgress.onClick{
        }

        // Tapping an item only logs its ids and the chosen answer.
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
            }
        })

        /**
         * 筛选
         */
        tv_filter.onClick{
            // Each tap builds a new popup, and the field keeps the latest one so onDestroy can
            // dismiss it; the selection is handled by FilterSelectListener.
            filterPopupWindow = FilterPopupWindow(this@ExerErrorActivity)
            filterPopupWindow?.show(
                this@ExerErrorActivity,
                layout_action_bar,
                false,
                true,
                false,
                false,
                FilterSelectListener(this@ExerErrorActivity)

            )
        }


        /**
         * 删除
         */
        tv_delete.onClick{
            // Items whose createType is "0" are refused with a toast. Any other item goes through
            // a confirmation dialog, and DeleteConfirmListener receives both that dialog and this
            // activity.
            if (list[currentIndex].createType == "0") {
                ToastUtil.ShortToast(this@ExerErrorActivity, "只能删除自己创建的题目")
            } else {
                var dialog = PermissionsTipsDialog(this@ExerErrorActivity, "确定要删除吗？")
                dialog.setCancelText("取消")
                dialog.setDialogSubmitText("确定")
                dialog.setOnDialogClickListener(DeleteConfirmListener(dialog,this@ExerErrorActivity))
                dialog.showDialog()
            }
        }

        /**
         * 精读
         */
        tv_jiexi.onClick{
            // Asks for an analysis of the current question with fixed arguments: subExamId "0",
            // solveType "1" and questionType "3". The result goes to presenterCallBack.
            llProgress.visibility = View.VISIBLE
            presenter.alanaly(
                list[currentIndex].examId.toString(), "0", "1",
                "3",
                presenterCallBack
            )
        }

        /**
         * 提交反馈
         */
        tv_fankui.onClick{
            // The feedback popup comes from a shared getInstance and is anchored to the card view.
            FeedBackPopupWindow.getInstance(this@ExerErrorActivity).show(
                this@ExerErrorActivity,
                recyclerView,
                FeedbackSubmitCallback(this@ExerErrorActivity)
            )
        }

    }

    /**
     * 删除题目后滚动到相邻位置
     */
    fun deleteItemAndScroll(position: Int) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= list.size) return

        // Both flags are read before removeAt, because the list size changes afterwards.
        val isLastItem = (position == list.size - 1)
        val isFirstItem = (position == 0)

        // 1. 执行删除
        list.removeAt(position)
        adapter.notifyItemRemoved(position)
        Log.i(packageName, "currentIndex = " + currentIndex + "   and  listSize = " + list.size)
        // 2. 计算滚动目标
        var targetPosition = -1
        // Examples: with 5 items, deleting position 4 targets 3, and deleting position 2 targets
        // 2, since the old item 3 shifts into that slot. Deleting the only item gives -1, and the
        // empty-list branch below takes over.
        if (isLastItem) {
            if (isFirstItem) {
                targetPosition = -1
            } else {
                targetPosition =  position - 1//删的是最后一题，取前一个
            }
        } else {
            targetPosition = position//后面有题目，显示后面一个   推到前面一个了，显示原来的位置
        }

        // 3. 处理空列表
        if (list.isEmpty()) {
            currentIndex = 0
            rl_count.visibility = View.GONE
            tv_delete.visibility = View.GONE
            tv_jiexi.visibility = View.GONE
            tv_no_exer.visibility = View.VISIBLE
            tv_fankui.visibility = View.GONE
            tv_filter.visibility = View.GONE
            return
        } else {
            tv_no_exer.visibility = View.GONE
        }

        // 4. 执行滚动
        recyclerView.post {
            if (targetPosition in 0 until adapter.itemCount) {
                currentIndex = targetPosition
                recyclerView.scrollToPosition(targetPosition)

            } else {
                currentIndex = 0
            }
        }
    }

    fun setRecycle() {
        // The adapter receives `list` itself, not a copy of its contents.
        adapter = ExerAnswerAdapter(this,  list)
        val animator = recyclerView.itemAnimator as DefaultItemAnimator
        // With change animations off, changed items are rebound in place without a cross-fade.
        animator.supportsChangeAnimations = false
        recyclerView.adapter = adapter

        // A fling moves one card at a time, and each card transition takes 150 ms.
        recyclerView.setSlideOnFling(false)
        recyclerView.setItemTransitionTimeMillis(150)
        recyclerView.addScrollStateChangeListener(
            object : DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder> {

                @SuppressLint("SetTextI18n")
                override fun onScrollEnd(
                    currentItemHolder: RecyclerView.ViewHolder,
                    adapterPosition: Int
                ) {
                    // The label is 1-based, so adapter position 0 shows "第1题".
                    currentIndex = adapterPosition
                    tv_index.text = "第" + (adapterPosition + 1) + "题"

                    // Only questionType 3 shows the 精读 button.
                    if (list.get(currentIndex).questionType == 3) {
                        tv_jiexi.visibility = View.VISIBLE
                        tv_jiexi.text = "精读"
                    } else {
                        tv_jiexi.visibility = View.GONE
                    }
                    Log.i(packageName, "current exer  examId = " + list.get(adapterPosition).examId)
                    // The last-question toast appears only when the last card is reached and no
                    // further page exists.
                    if (adapterPosition == list.size - 1 && !canLoadMore) {
                        ToastUtil.ShortToast(this@ExerErrorActivity, "已经是最后一题了")
                    }
                }

                override fun onScrollStart(
                    currentItemHolder: RecyclerView.ViewHolder,
                    adapterPosition: Int
                ) {
                }

                override fun onScroll(
                    scrollPosition: Float,
                    currentPosition: Int,
                    newPosition: Int,
                    currentHolder: RecyclerView.ViewHolder?,
                    newCurrent: RecyclerView.ViewHolder?
                ) {
                    // This prefetches the next page once the target position is within the last
                    // two items. For example, with 10 items, moving to position 8 triggers a load.
                    loadMoreAble = newPosition > currentPosition
                    if (newPosition >= list.size - 2 && canLoadMore && !isLoading) {
                        load()
                        Log.i(packageName, "load more  " + pageNum)
                    }
                }
            }

        )

        /**
         * 大题解析
         */
        adapter.setOnItemAnalysisListener(object : ExerAnswerAdapter.OnAnalysisListener {

            override fun onAnalysis(
                view: TextView,
                subExamId: Int,
                examId: Int,
                solveType: Int,
                questionType: Int,
                gone: Boolean
            ) {
                // An analysis is requested only when `gone` is true; AnalysisCallBack receives the
                // TextView that tapped.
                if (gone) {
                    llProgress.visibility = View.VISIBLE
                    presenter.alanaly(
                        examId.toString(), subExamId.toString(), solveType.toString(),
                        questionType.toString(),
                        AnalysisCallBack(this@ExerErrorActivity, view)
                    )
                }
            }
        })
    }

    fun load() {
        // `isLoading` is set before the request goes out; the progress overlay appears only for
        // the first page, so later pages load without blocking the screen.
        isLoading = true
        if (pageNum == 1) {
            llProgress.visibility = View.VISIBLE
        }
        presenter.load(
            pageNum,
            level,
            languageKind,
            questionType,
            object : BasePresenter.CallBack {
                // Handling is moved into lifecycleScope, which runs on the main dispatcher and is
                // cancelled when the activity is destroyed.
                override fun suc(data: Any?) {
                    super.suc(data)
                    lifecycleScope.launch {
                        showLoadSuccess(data)
                    }

                }

                override fun error(data: String?) {
                    super.error(data)
                    lifecycleScope.launch {
                        showLoadError(data)
                    }

                }
                // The message is broadcast as a ResultErrorEvent on EventBus, and then the loading
                // overlay is hidden.
                override fun areltePop(msg: String) {
                    super.areltePop(msg)
                    EventBus.getDefault().post(ResultErrorEvent(msg,this@ExerErrorActivity))
                    lifecycleScope.launch {
                        hideLoadingProgress()
                    }

                }
            })
    }

    /**
     * 刷新列表
     */
    fun refreshRecycle(json: String) {
        // The question list is parsed by the presenter, and the raw JSON is read again here for
        // "data.total".
        var questionList: Data = presenter.getQuestionList(json)

        // 解析后端返回的分页信息
        try {
            val jsonObject = JSONObject(json)
            // getJSONObject throws when "data" is absent; the catch below then leaves `totalCount`
            // at its previous value.
            val pagination = jsonObject.getJSONObject("data") // 可能没有这个字段
            totalCount = pagination.optInt("total", 0)
            totalPages = (totalCount + pageSize - 1) / pageSize
            Log.i(
                packageName, "分页信息: 当前页=$pageNum, 总页数=$totalPages, " +
                        "总数=$totalCount"
            )
        } catch (e: Exception) {
            Log.e(packageName, "解析分页信息失败", e)
        }
        Log.i(packageName,"----" + list.size +  "-- JIE XI DAO  data -----\\t\\n   " + Gson().toJson(questionList) )
        Log.d("总数",  "${questionList.total}----------------------")
        tv_counts.setText("共" + questionList.total + "道大题")
        val size = questionList.questionItems.size



        // The size is taken before addAll. Example: with 10 items held, a page of 10 and a total
        // of 23, 20 < 23 is true and `pageNum` becomes 3; a following page of 3 gives 23 < 23,
        // which is false. When the total is 0, a full page of 10 counts as "more".
        val totalSize = list.size
        if (size > 0) {
            // 判断是否还有更多数据（支持两种分页方式）
            canLoadMore = if (totalCount > 0) {
                totalSize + size < totalCount  // 基于总数判断
            } else {
                size >= pageSize  // 基于每页数量判断
            }
            if (canLoadMore) pageNum++  // 确保页码自增

        } else {
            canLoadMore = false
        }
        // New items are appended after the counting step, and notifyDataSetChanged then rebinds
        // every card.
        list.addAll(questionList.questionItems)
        Log.i(packageName, "错题累计数量：${list.size}，本次新增：$size，总数：$totalCount")

        adapter.notifyDataSetChanged()
        if (list.size > 0) {
            tv_no_exer.visibility = View.GONE
            tv_fankui.visibility = View.VISIBLE
            tv_delete.visibility = View.VISIBLE
            rl_count.visibility = View.VISIBLE
            // The same questionType 3 rule as in onScrollEnd decides whether the 精读 button is
            // shown.
            if (list.get(0).questionType == 3) {
                tv_jiexi.visibility = View.VISIBLE
                tv_jiexi.text = "精读"
            } else {
                tv_jiexi.visibility = View.GONE
            }

        } else {
            tv_no_exer.visibility = View.VISIBLE
            rl_count.visibility = View.GONE
            tv_delete.visibility = View.GONE
            tv_jiexi.visibility = View.GONE
            tv_fankui.visibility = View.GONE
        }
    }


    /**
     * This callback handles the 精读 requests. It reads the "data" string from the response;
     * JSONObject and getString throw if the body is not JSON or has no such key.
     */
    val presenterCallBack = object : BasePresenter.CallBack {
        override fun suc(data: Any?) {
            super.suc(data)
            var json = JSONObject(data.toString())
            var analysis = json.getString("data")
            lifecycleScope.launch {
                openAnalysis(
                    analysis)
            }
        }

        override fun error(data: String?) {
            super.error(data)
            lifecycleScope.launch {
                showError(data)
            }
        }

        override fun areltePop(msg: String) {
            super.areltePop(msg)
            EventBus.getDefault().post(ResultErrorEvent(msg,this@ExerErrorActivity))
            lifecycleScope.launch {
                hideProgress()
            }
        }
    }


    /**
     * Dismisses the filter popup if it is still showing, so its window does not outlive the
     * activity.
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
