/*
 * Shows a saved set of exercise questions, one at a time, in a horizontally paged
 * DiscreteScrollView, with controls to delete, filter, request analysis and send feedback.
 * onCreate reads the "exercise" key from the intent, binds the views, builds the adapter on the
 * shared list, wires the click handlers and then loads the questions from ExerPresenter. The list
 * and currentIndex are the state every handler shares. The scroll listener and deleteItemAndScroll
 * keep currentIndex and the counter labels in step with the visible page. The delete and analysis
 * handlers read the question at currentIndex. Analysis results come back through presenter
 * callbacks and are handed to lifecycleScope coroutines.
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
import com.sun.dev.pop.FeedBackPopupWindow
import com.sun.dev.pop.FilterPopupWindow
import com.sun.dev.presenter.ExerPresenter
import com.sun.dev.util.ToastUtil
import com.yarolegovich.discretescrollview.DiscreteScrollView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.json.JSONObject

class ExerHistoryActivity : BaseActivity() {
    /**
     * Adapter position of the page on screen. It is set by onScrollEnd and deleteItemAndScroll and
     * read by the delete and tv_jiexi handlers, so it must stay below list.size whenever those
     * buttons are visible.
     */
    var currentIndex = 0
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tv_counts: TextView
    private lateinit var tv_index: TextView
    private lateinit var recyclerView: DiscreteScrollView
    private lateinit var tv_filter: TextView
    private lateinit var tv_delete: TextView
    private lateinit var tv_jiexi: TextView
    private lateinit var tv_fankui: TextView
    private lateinit var tv_no_exer: TextView
    private lateinit var rl_count: RelativeLayout
    lateinit var llProgress: LinearLayout
    private lateinit var layout_action_bar: RelativeLayout

    private lateinit var adapter: ExerAnswerAdapter
    val presenter: ExerPresenter = ExerPresenter()
    /**
     * Key passed to presenter.getQuestionList. loadData and filterList unwrap it with !!, so
     * starting this screen without the "exercise" extra throws there.
     */
    private var exercise: String? = ""
    /**
     * Backing list handed to ExerAnswerAdapter by reference. It is always changed in place and
     * followed by an adapter notify call, never replaced.
     */
    val list = ArrayList<QuestionItem>()

    /**
     * Instance method, so a caller needs an ExerHistoryActivity object to use it. It only puts the
     * extra that intentValue later reads back under the same key.
     */
    fun launcher(context: Activity, exercise: String) {
        val intent = Intent().setClass(context, ExerHistoryActivity::class.java)
        intent.putExtra("exercise", exercise)
        context.startActivity(intent)
    }

    override fun initContentViewID(): Int {
        return R.layout.activity_exercise
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intentValue()
        bindView()
        // setRecycle must run before onClick, because onClick sets a listener on the lateinit
        // adapter that setRecycle creates.
        setRecycle()
        onClick()
        list.clear()
        loadData()
    }

    private fun intentValue() {
        exercise = getIntent().getStringExtra("exercise")
    }

    private fun bindView() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_bar_title)
        tv_counts = findViewById(R.id.tv_counts)
        tv_index = findViewById(R.id.tv_index)
        recyclerView = findViewById(R.id.recycler_view)
        rl_count = findViewById(R.id.rl_count)
        tv_filter = findViewById(R.id.tv_filter)
        tv_delete = findViewById(R.id.tv_delete)
        tv_jiexi = findViewById(R.id.tv_jiexi)
        tv_fankui = findViewById(R.id.tv_fankui)
        tv_no_exer = findViewById(R.id.tv_no_exer)
        llProgress = findViewById(R.id.ll_progress)
        layout_action_bar = findViewById(R.id.layout_action_bar)

        // The filter button starts hidden and loadData never shows it again, so the filter popup
        // stays unreachable unless something else makes tv_filter visible.
        tv_filter.visibility = View.GONE
        tv_no_exer.text = "没有习题"
    }

    private var filterPopupWindow: FilterPopupWindow? = null
    private fun onClick() {
        ivBack.onClick { finish() }
        // 加载中时拦截点击
        llProgress.onClick {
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
                    "check answer updata  ----subExamId = $subExamId  examId = $examId  answer = $answer"
                )
                // Sends the chosen answer for one sub-question. The result goes to whatever
                // upCheck does internally, since no callback is passed here.
                presenter.upCheck(examId.toString(), subExamId.toString(), answer)
            }
        })

        tv_filter.onClick {
            filterPopupWindow = FilterPopupWindow(this@ExerHistoryActivity)
            filterPopupWindow?.show(
                this@ExerHistoryActivity,
                layout_action_bar,
                false,
                false,
                false,
                true,
                FilterClickListener(this@ExerHistoryActivity)
            )
        }


        tv_delete.onClick {
            // list.get throws on an empty list. This relies on tv_delete being hidden whenever the
            // list is empty, which loadData, filterList and deleteItemAndScroll all do. Questions
            // whose createType is "0" are refused with a toast before the dialog opens.
            if (list.get(currentIndex).createType == "0") {
                ToastUtil.ShortToast(this@ExerHistoryActivity, "只能删除自己创建的题目")
                return@onClick
            }
            val dialog = PermissionsTipsDialog(this@ExerHistoryActivity, "确定要删除吗？")
            dialog.setCancelText("取消")
            dialog.setDialogSubmitText("确定")
            // The confirm dialog's listener receives both the dialog and this activity, so it can
            // close the dialog and call back into the activity.
            dialog.setOnDialogClickListener(DeleteDialogClickListener(dialog, this@ExerHistoryActivity))
            dialog.showDialog()
        }

        tv_jiexi.onClick {
            // The progress overlay is shown before the request. Hiding it again is left to the
            // presenterCallBack paths.
            llProgress.visibility = View.VISIBLE
            // Requests analysis for the whole current question, using fixed sub-id, solve-type and
            // question-type arguments. The result arrives in presenterCallBack.
            presenter.alanaly(
                list.get(currentIndex).examId.toString(),
                "0",
                "1",
                "3",
                presenterCallBack
            )
        }

        tv_fankui.onClick {
            FeedBackPopupWindow.getInstance(this@ExerHistoryActivity)
                .show(this@ExerHistoryActivity, recyclerView, FeedBackInputCallback(this@ExerHistoryActivity))
        }
    }


    /**
     * 删除指定位置的条目；删除的是最后一项时滚动到前一项
     */
    fun deleteItemAndScroll(position: Int) {
        // Positions outside the list are ignored, so a stale index cannot throw here.
        if (position < 0 || position >= list.size) return

        val originalSize = list.size
        // Computed before removeAt, because after removal the last position is one smaller.
        val isLastItemDeleted = (position == originalSize - 1)

        list.removeAt(position)
        adapter.notifyItemRemoved(position)
        Log.i(packageName, "currentIndex = ${currentIndex}   and  listSize = ${list.size}")

        // 删除最后一项时指向前一项，原列表只有一项时为 -1
        val targetIndex = when {
            isLastItemDeleted -> {
                if (originalSize > 1) originalSize - 2 else -1
            }
            else -> position
        }

        // When the list is empty, every action view is hidden and the empty-state text is shown.
        // currentIndex is reset to 0 so no handler indexes a stale position.
        if (list.isEmpty()) {
            currentIndex = 0
            rl_count.visibility = View.GONE
            tv_delete.visibility = View.GONE
            tv_jiexi.visibility = View.GONE
            tv_no_exer.visibility = View.VISIBLE
            tv_fankui.visibility = View.GONE
            tv_filter.visibility = View.GONE
            return
        }

        tv_no_exer.visibility = View.GONE

        // 等布局完成后再滚动，目标位置无效时重置为 0
        recyclerView.post {
            when {
                targetIndex in 0 until adapter.itemCount -> {
                    currentIndex = targetIndex
                    recyclerView.scrollToPosition(currentIndex)
                }
                else -> {
                    currentIndex = 0
                }
            }
            // scrollToPosition reports no scroll end, so the labels are refreshed here.
            tv_counts.setText("共" + list.size + "道大题")
            tv_index.setText("第" + (currentIndex + 1) + "题")
            // list[currentIndex] is valid here because the list is non-empty and currentIndex was
            // just clamped to an adapter position or reset to 0.
            if (list[currentIndex].questionType == 3) {
                tv_jiexi.visibility = View.VISIBLE
                tv_jiexi.text = "精读"
            } else {
                tv_jiexi.visibility = View.GONE
            }
        }
    }

    private fun setRecycle() {
        adapter = ExerAnswerAdapter(this, list)
        (recyclerView.itemAnimator as DefaultItemAnimator).setSupportsChangeAnimations(false)
        recyclerView.adapter = adapter
        recyclerView.setSlideOnFling(false)
        recyclerView.setItemTransitionTimeMillis(150)
        recyclerView.addScrollStateChangeListener(object :
            DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder> {
            // This is the main place currentIndex follows the user's swipes. Both labels and the
            // tv_jiexi button are recomputed from the page that settled.
            override fun onScrollEnd(currentItemHolder: RecyclerView.ViewHolder, adapterPosition: Int) {
                currentIndex = adapterPosition
                tv_counts.setText("共" + list.size + "道大题")
                tv_index.setText("第" + (adapterPosition + 1) + "题")
                if (adapterPosition == list.size - 1) {
                    ToastUtil.ShortToast(this@ExerHistoryActivity, "已经是最后一题了");
                }

                // Only questionType 3 offers the tv_jiexi action. The same check is repeated in
                // loadData, filterList and deleteItemAndScroll, so all four must change together.
                if (list[currentIndex].questionType == 3) {
                    tv_jiexi.visibility = View.VISIBLE
                    tv_jiexi.text = "精读"
                } else {
                    tv_jiexi.visibility = View.GONE
                }
                Log.i(packageName, "currentIndex = ${currentIndex}   and  listSize = ${list.size}")
            }

            override fun onScrollStart(currentItemHolder: RecyclerView.ViewHolder, adapterPosition: Int) {
            }

            override fun onScroll(
                scrollPosition: Float,
                currentPosition: Int,
                newPosition: Int,
                currentHolder: RecyclerView.ViewHolder?,
                newCurrent: RecyclerView.ViewHolder?
            ) {
            }
        })
        adapter.setOnItemAnalysisListener(object : ExerAnswerAdapter.OnAnalysisListener {
            override fun onAnalysis(
                view: TextView,
                subExamId: Int,
                examId: Int,
                solveType: Int,
                questionType: Int,
                gone: Boolean
            ) {
                // A request is only made when the adapter passes gone = true. The result goes to a
                // per-view handler rather than presenterCallBack, so it can update that TextView.
                if (gone) {
                    llProgress.visibility = View.VISIBLE
                    presenter.alanaly(
                        examId.toString(),
                        subExamId.toString(),
                        solveType.toString(),
                        questionType.toString(),
                        ExerHistoryActivityOnAnalysis(this@ExerHistoryActivity, view)
                    )
                }
            }
        })
    }

    val presenterCallBack: BasePresenter.CallBack = object : BasePresenter.CallBack {
        override fun suc(data: Any?) {
            super.suc(data)
            // Parses the response text as JSON and reads its "data" string. A missing key or
            // non-JSON text throws JSONException before the coroutine is launched.
            val analysis = JSONObject(data.toString()).getString("data")
            // Launching on lifecycleScope moves the UI update to the main thread and drops it once
            // the activity is destroyed.
            lifecycleScope.launch {
                showPassageAnalysis(analysis)
            }
        }

        override fun error(data: String?) {
            super.error(data)
            lifecycleScope.launch(block = PresenterErrorAction(this@ExerHistoryActivity, data))
        }

        override fun areltePop(msg: String) {
            super.areltePop(msg)
            // The event is posted to EventBus before the coroutine runs, so subscribers hear of
            // the error even if the activity is already gone.
            EventBus.getDefault().post(ResultErrorEvent(msg, this@ExerHistoryActivity));
            lifecycleScope.launch(block = PresenterAreltePopAction(this@ExerHistoryActivity))
        }
    }


    private fun loadData() {
        list.clear()
        // The load is synchronous. The result's userInput becomes the title and its questionItems
        // become the list. currentIndex is not reset here.
        val questionList = presenter.getQuestionList(exercise!!)

        list.addAll(questionList.questionItems)
        tvTitle.setText(questionList.userInput)
        adapter.notifyDataSetChanged()
        // Example: with 4 questions loaded, the counter shows 4 and tv_jiexi appears only if the
        // first question has questionType 3. tv_index is left unchanged until a scroll ends.
        adapter.notifyItemRangeChanged(0, list.size)

        if (list.size > 0) {
            tv_no_exer.visibility = View.GONE
            tv_fankui.visibility = View.VISIBLE
            tv_delete.visibility = View.VISIBLE
            rl_count.visibility = View.VISIBLE
            tv_counts.setText("共" + list.size + "道大题")
            if (list[0].questionType == 3) {
                tv_jiexi.visibility = View.VISIBLE
                tv_jiexi.text = "精读"
            } else {
                tv_jiexi.visibility = View.GONE
            }

        } else {
            rl_count.visibility = View.GONE
            tv_delete.visibility = View.GONE
            tv_jiexi.visibility = View.GONE
            tv_no_exer.visibility = View.VISIBLE
            tv_fankui.visibility = View.GONE

        }
    }


    /**
     * "2" restores the full list, while "1" and "0" keep only matching questions. null or any
     * other value leaves the list as it is.
     */
    fun filter(hasDone: String?) {
        if (hasDone == "2") {
            loadData()
        } else if (hasDone == "1") {
            filterList("1")
        } else if (hasDone == "0") {
            filterList("0")
        }
    }

    private fun filterList(hasDone: String) {
        list.clear()
        // Reloads the full list each time, so filters replace one another instead of narrowing the
        // previous result.
        list.addAll(presenter.getQuestionList(exercise!!).questionItems)
        val newList = ArrayList<QuestionItem>()
        for (q in list) {
            Log.i(packageName, "this exer istest  =  " + q.isTest())
            // Compares isTest() as a string. Example: items with isTest "1", "0" and "1", filtered
            // by "1", leave 2 items.
            if (q.isTest().equals(hasDone)) {
                newList.add(q)
            }
        }
        list.clear()
        list.addAll(newList)
        Log.i(packageName, "new list size = " + newList.size + "   and  adapter size = " + list.size)
        adapter.notifyDataSetChanged()
        adapter.notifyItemRangeChanged(0, newList.size)
        if (list.size > 0) {
            tv_no_exer.visibility = View.GONE
            tv_fankui.visibility = View.VISIBLE
            tv_delete.visibility = View.VISIBLE
            rl_count.visibility = View.VISIBLE
            tv_counts.setText("共" + list.size + "道大题")
            if (list[0].questionType == 3) {
                tv_jiexi.visibility = View.VISIBLE
                tv_jiexi.text = "精读"
            } else {
                tv_jiexi.visibility = View.GONE
            }

        } else {
            rl_count.visibility = View.GONE
            tv_delete.visibility = View.GONE
            tv_jiexi.visibility = View.GONE
            tv_no_exer.visibility = View.VISIBLE
            tv_fankui.visibility = View.GONE
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Only the filter popup is dismissed here. The feedback popup is a shared instance
        // obtained through getInstance and is not touched.
        if (null != filterPopupWindow) if (filterPopupWindow!!.isShowing) filterPopupWindow?.dismiss()
    }
}
