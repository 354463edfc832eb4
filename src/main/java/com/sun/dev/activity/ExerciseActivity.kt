/*
 * Shows questions parsed from the "exercise" intent extra one at a time in a swipeable carousel,
 * and lets the user answer, delete, filter, open analysis or send feedback for the shown question.
 * onCreate runs in a fixed order: it reads the extra, binds views, builds the adapter on the
 * shared list, wires click handlers and then loads data. The list and currentIndex are shared
 * state: scrolling, deleting and filtering update them, and every per-question action reads
 * list[currentIndex]. Presenter callbacks touch views only inside lifecycleScope.launch, which
 * runs on the main thread, and each request shows llProgress before it starts and hides it in
 * every callback.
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
import io.noties.markwon.Markwon
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.json.JSONObject

class ExerciseActivity : BaseActivity() {

    /**
     * Full-screen progress overlay. The click listener set in onClick makes it consume taps, so
     * views under it can't be used while a request runs.
     */
    lateinit var llProgress: LinearLayout

    private var filterPopupWindow: FilterPopupWindow? = null
    private  lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tv_counts: TextView
    private lateinit var tv_index: TextView
    private lateinit var recyclerView: DiscreteScrollView
    private lateinit var rl_count: RelativeLayout
    private lateinit var layout_action_bar: RelativeLayout
    private lateinit var tv_filter: TextView
    private lateinit var tv_delete: TextView
    private lateinit var tv_jiexi: TextView
    private lateinit var tv_fankui: TextView
    private lateinit var tv_no_exer: TextView

    private lateinit var adapter: ExerAnswerAdapter
    /**
     * Position in list of the question on screen. onScrollEnd and deleteItemAndScroll set it, and
     * it drops to 0 when the list empties. Delete, analysis and feedback read it when they run.
     */
    var currentIndex = 0

    val presenter = ExerPresenter()
    /**
     * Raw question data from the launching intent. Each load or filter passes it again to
     * presenter.getQuestionList. It is dereferenced with !!, so a missing extra (getStringExtra
     * returns null) throws on the first load.
     */
    private var exercise:String? = ""
    /**
     * The same ArrayList instance is handed to ExerAnswerAdapter. Code here changes it in place
     * and then notifies the adapter. Assigning a new list would leave the adapter showing the old
     * one.
     */
    val list = ArrayList<QuestionItem>()

    /**
     * Builds an explicit intent carrying the extra under the key "exercise", which intentValue
     * reads back. This is an instance method, so an ExerciseActivity object is needed to call it.
     */
    fun launcher(context: Activity, exercise: String) {
        var intent = Intent()
        intent.setClass(context, ExerciseActivity::class.java)
        intent.putExtra("exercise", exercise)
        context.startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intentValue()
        // setRecycle must run before onClick, because onClick registers a listener on the lateinit
        // adapter that setRecycle creates. loadData must run after intentValue, because it reads
        // exercise.
        bindView()
       setRecycle()
        onClick()
        list.clear()
        loadData()

    }
    private fun intentValue(){
        this.exercise = intent.getStringExtra("exercise")

    }
    private fun bindView(){
        ivBack =  findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_bar_title)
        tv_counts = findViewById(R.id.tv_counts)
        tv_index = findViewById(R.id.tv_index)
        recyclerView=findViewById(R.id.recycler_view)
        rl_count = findViewById(R.id.rl_count)
        tv_filter = findViewById(R.id.tv_filter)
        tv_delete = findViewById(R.id.tv_delete)
        tv_jiexi = findViewById(R.id.tv_jiexi)
        tv_fankui = findViewById(R.id.tv_fankui)
        tv_no_exer = findViewById(R.id.tv_no_exer)
        llProgress = findViewById(R.id.ll_progress)
        layout_action_bar = findViewById(R.id.layout_action_bar)

        // The filter button starts hidden, and neither loadData nor filterList changes its
        // visibility.
        tv_filter.visibility = View.GONE
        tv_no_exer.setText("没有习题")
    }
    private fun onClick(){
        ivBack.onClick {
            finish()
        }
        // The empty listener is what makes the overlay clickable and so absorb touches.
        llProgress.onClick {
            //not click event
        }

          adapter.setOnItemClickListener(object :ExerAnswerAdapter.OnItemClickListener{
              override fun onItemClick(questionItem: QuestionItem, position: Int, v: View,subExamId: Int,examId: Int,answer:String) {
                 //上传用户选择的答案
                  Log.i(packageName, "check answer updata  ----subExamId = " + subExamId.toString()+"  examId = "+examId.toString()+"  answer = "+answer)
                // The selected answer is sent with its ids converted to strings. No callback is
                // passed, so the result does not change this screen.
                presenter.upCheck(examId.toString(), subExamId.toString(), answer)
              }
          }  )
        tv_filter.onClick {
            filterPopupWindow = FilterPopupWindow(this@ExerciseActivity)
            filterPopupWindow?.show(this@ExerciseActivity, layout_action_bar,
                false,
                false,
                false,
                true, object : FilterPopupWindow.onClickListener {

                    // Only hasDone is used; the level, type and creation filters from the popup
                    // are ignored. filter maps it to a reload or a done/not-done filter.
                    override fun onclick(level: String, questionType: String, createType: String, hasDone: String) {
                        filter(hasDone)
                    }

                });
        }

        tv_delete.onClick {
            // Items whose createType is "0" cannot be deleted; the toast says only self-created
            // questions can be removed.
            if (list.get(currentIndex).createType == "0") {
                ToastUtil.ShortToast(this@ExerciseActivity, "只能删除自己创建的题目")
                return@onClick
            }
            val dialog = PermissionsTipsDialog(this@ExerciseActivity, "确定要删除吗？")
            dialog.setCancelText("取消")
            dialog.setDialogSubmitText("确定")
            dialog.setOnDialogClickListener(object : PermissionsTipsDialog.OnDialogClickListener {
                override fun onSureClickListener() {
                    dialog.dismiss()
                    llProgress.visibility = View.VISIBLE
                    // The examId is taken at confirm time. The success path calls
                    // deleteItemAndScroll with currentIndex as read when the callback runs.
                    presenter.delete(list.get(currentIndex).examId.toString(), object : BasePresenter.CallBack {

                        override fun suc(data: Any?) {
                            super.suc(data)
                            lifecycleScope.launch{
                            llProgress.visibility = View.GONE
                            deleteItemAndScroll(currentIndex)
                            }
                        }

                        override fun error(errorInfo: String?) {
                            super.error(errorInfo)
                            lifecycleScope.launch{
                            llProgress.visibility = View.GONE
                            ToastUtil.ShortToast(this@ExerciseActivity, errorInfo.toString())
                            }
                        }
                        override fun areltePop(errInfo: String) {
                            super.areltePop(errInfo)
                            // Besides hiding the progress overlay, this posts a ResultErrorEvent
                            // carrying this activity to any EventBus subscribers.
                            EventBus.getDefault().post(ResultErrorEvent(errInfo, this@ExerciseActivity))
                            lifecycleScope.launch{
                                llProgress.visibility = View.GONE
                            }

                        }
                    })
                }

                override fun onCancelClickListener() {
                    dialog.dismiss()
                }
            })
            dialog.showDialog()
        }


        tv_jiexi.onClick {
            llProgress.visibility = View.VISIBLE
            // Asks for analysis of the whole question with fixed arguments "0", "1" and "3". The
            // result goes to presenterCallBack, which opens ReadingAnalysisActivity.
            presenter.alanaly(list[currentIndex].examId.toString(), "0", "1", "3"  , presenterCallBack)

        }

        tv_fankui.onClick {
            // The popup comes from getInstance and is anchored to the carousel. The question is
            // read from currentIndex when the user submits, not when the popup opens. No progress
            // overlay is shown for feedback.
            val instance  = FeedBackPopupWindow.getInstance(this@ExerciseActivity)
            instance.show(this@ExerciseActivity,recyclerView,object :FeedBackPopupWindow.InputTextCallback{
                override fun result(input: String, phoneNum: String) {
                    presenter.feedBack(list[currentIndex].examId.toString(),input,phoneNum,object :BasePresenter.CallBack{
                        override fun suc(data: Any?) {
                            super.suc(data)
                            lifecycleScope.launch{
                            // On success the toast shows the callback data as text.
                            ToastUtil.ShortToast(this@ExerciseActivity, data.toString())
                            }
                        }

                        override fun error(errorInfo: String?) {
                            super.error(errorInfo)
                            lifecycleScope.launch{
                            ToastUtil.ShortToast(this@ExerciseActivity, errorInfo.toString())
                            }
                        }

                        override fun areltePop(errInfo: String) {
                            super.areltePop(errInfo)
                        }
                    })
                }

            })
        }






    }

    /**
     * 删除指定位置的项，并自动滚动到相邻项
     * @param position 要删除的项索引
     */
    fun deleteItemAndScroll(position: Int) {
        // Out-of-range positions are ignored, so a stale index cannot remove the wrong item or
        // throw.
        if (position < 0 || position >= list.size) return

        val listSize = list.size
        // Computed from the size before removal; listSize keeps that old size for the target
        // calculation below.
        val isLastItem = position == listSize - 1

        // 删除数据源中的项
        list.removeAt(position)
        // The adapter is notified only after the backing list changes, so the item count it reads
        // matches the list.
        adapter.notifyItemRemoved(position)

        Log.i(packageName, "currentIndex = " + currentIndex + "   and  listSize = " + list.size)

        // 确定需要滚动到的位置
        val targetPosition = if (isLastItem) {
            // 如果是最后一项，关注新的最后一项
            if (listSize > 1) listSize - 2 else -1
        } else {
            // 如果不是最后一项，关注当前位置（原来的下一项）
            position
        }

        // 执行滚动
        if (list.isEmpty()) {
            // With no items left, the index resets and every per-question control is hidden, so
            // none can index an empty list.
            currentIndex=0
            //列表空了，显示没有习题
            rl_count.visibility = View.GONE
            tv_delete.visibility = View.GONE
            tv_jiexi.visibility = View.GONE
            tv_no_exer.visibility = View.VISIBLE
            tv_fankui.visibility = View.GONE
            tv_filter.visibility = View.GONE

        } else {
            tv_no_exer.visibility = View.GONE
            // 需要在post块中执行滚动，确保recyclerView已经更新完布局
            recyclerView.post {
                if (targetPosition >= 0 && targetPosition < adapter.itemCount) {
                    currentIndex = targetPosition
                    // 滚动到目标位置，最后一项时直接使用 targetPosition
                    recyclerView.scrollToPosition(targetPosition)
                } else {
                    currentIndex = 0   // 如果无法确定位置，当前索引重置为第一个
                }
                // scrollToPosition reports no scroll end, so the labels are refreshed here.
                tv_counts.setText("共"+list.size+"道大题")
                // The label is 1-based: currentIndex 0 shows as question 1.
                tv_index.setText("第"+(currentIndex+1)+"题")
                // Only type 3 gets the "精读" button here. Type 1, which loadData labels "解析", has
                // the button hidden here, as filterList also does.
                if(list.get(currentIndex).questionType == 3)
                {
                    tv_jiexi.visibility = View.VISIBLE
                    tv_jiexi.setText("精读")
                }else{
                    tv_jiexi.visibility = View.GONE
                }
            }
        }
    }

    private fun setRecycle(){
        adapter = ExerAnswerAdapter(this, list)
        (recyclerView.getItemAnimator() as DefaultItemAnimator).setSupportsChangeAnimations(false)
        recyclerView.setAdapter(adapter)
        // A fling moves one question at a time, and each move is animated over 150 ms.
        recyclerView.setSlideOnFling(false)
        recyclerView.setItemTransitionTimeMillis(150)

      recyclerView.addScrollStateChangeListener( object :DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>{
          override fun onScrollStart(currentItemHolder: RecyclerView.ViewHolder,adapterPosition:Int) {}

          // This is the only place, other than deleteItemAndScroll, that syncs currentIndex and
          // the counter labels with the item the user settled on.
          override fun onScrollEnd(currentItemHolder: RecyclerView.ViewHolder, adapterPosition: Int) {
              currentIndex  = adapterPosition
              tv_counts.setText("共"+list.size+"道大题")
              tv_index.setText("第"+(adapterPosition+1)+"题")
              if(list.get(currentIndex).questionType == 3)
              {
                  tv_jiexi.visibility = View.VISIBLE
                  tv_jiexi.setText("精读")
              }else{
                  tv_jiexi.visibility = View.GONE
              }
              Log.i(packageName, "currentIndex = " + currentIndex + "   and  listSize = " + list.size)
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
        //精读和解析回调
        adapter.setOnItemAnalysisListener(object :ExerAnswerAdapter.OnAnalysisListener{
            // A request is sent only when gone is true. The markdown in the returned "data" field
            // is rendered into the TextView the adapter passed in, so the analysis appears inside
            // that item.
            override fun onAnalysis(
                view: TextView,
                subExamId: Int,
                examId: Int,
                solveType: Int,
                questionType: Int,
                gone: Boolean

            ) {
                if(gone){
                    llProgress.visibility = View.VISIBLE
                    presenter.alanaly(examId.toString(),subExamId.toString(),solveType.toString(),questionType.toString(),object :BasePresenter.CallBack{
                        override fun suc(data: Any?) {
                            super.suc(data)
                            // The JSON is parsed on the callback's thread before switching to the
                            // main thread. A response without a "data" string throws JSONException
                            // here, before the overlay is hidden.
                            var dataInfo = JSONObject(data.toString()).getString("data")
                            lifecycleScope.launch{
                                llProgress.visibility = View.GONE
                            Markwon.create(this@ExerciseActivity).setMarkdown(view,dataInfo)
                                ToastUtil.ShortToast(this@ExerciseActivity,"解析已生成，请滑动页面查看")
                            }
                        }
                        override fun error(errorInfo: String?) {
                            super.error(errorInfo)
                            lifecycleScope.launch{
                                llProgress.visibility = View.GONE
                                ToastUtil.ShortToast(this@ExerciseActivity, errorInfo.toString())
                            }
                        }
                        override fun areltePop(errInfo: String) {
                            super.areltePop(errInfo)
                            EventBus.getDefault().post(ResultErrorEvent(errInfo, this@ExerciseActivity))
                            lifecycleScope.launch{
                                llProgress.visibility = View.GONE
                            }

                        }
                    })
                }
            }
        })

    }
    /**
     * Each load fetches the full, unfiltered list again, so it also clears any done/not-done
     * filter. The answer-analysis button follows the first item: type 3 shows "精读", type 1 shows
     * "解析", and other types hide it.
     */
    private fun loadData(){
        list.clear()
        val questionList = presenter.getQuestionList(exercise!!)
        list.addAll(questionList.questionItems)
        tvTitle.setText(questionList.userInput)
        adapter.notifyDataSetChanged()
        adapter.notifyItemRangeChanged(0, list.size)
        if (list.size > 0) {
            tv_no_exer.visibility = View.GONE
            tv_fankui.visibility = View.VISIBLE
            tv_delete.visibility = View.VISIBLE
            rl_count.visibility = View.VISIBLE
            tv_counts.setText("共" + list.size + "道大题")
        if (list.get(0).questionType == 3) {
        tv_jiexi.visibility = View.VISIBLE
        tv_jiexi.setText("精读")
         }
         else if (list.get(0).questionType == 1) {
        tv_jiexi.visibility = View.VISIBLE
        tv_jiexi.setText("解析")
         } else {
        tv_jiexi.visibility = View.GONE
         }
            } else {
            //列表空了，显示没有习题
            tv_no_exer.visibility = View.VISIBLE
            rl_count.visibility = View.GONE
            tv_delete.visibility = View.GONE
            tv_jiexi.visibility = View.GONE
            tv_fankui.visibility = View.GONE

        }
    }


    //是否刷过：-1 = all 、1 = true、0 = false
     fun filter(index:String){
        if(index=="-1"){
            loadData()
        }else if(index=="1") {
            filterList(index);
        }else if(index=="0") {
            filterList(index);
        }
    }
    /**
     * The full list is fetched again first, so filters never stack. Example: if isTest() gives
     * "1","0","1","0","0" and done is "1", two items remain.
     */
    private fun filterList(done:String){
        list.clear()
        list.addAll(presenter.getQuestionList(exercise!!).questionItems);
        var tempList = ArrayList<QuestionItem>()
        list.forEach{
            if(it.isTest()==done) {
                tempList.add(it)
            }
        }
        list.clear()
        list.addAll(tempList)
        Log.i(packageName, "new list size = " + tempList.size.toString() +"   and  adapter size = "+list.size.toString())
        adapter.notifyDataSetChanged()
        adapter.notifyItemRangeChanged(0, list.size)
        if (list.size > 0) {
            tv_no_exer.visibility = View.GONE
            tv_fankui.visibility = View.VISIBLE
            tv_delete.visibility = View.VISIBLE
            rl_count.visibility = View.VISIBLE
            tv_counts.setText("共" + list.size + "道大题")
            if (list.get(0).questionType == 3) {
                tv_jiexi.visibility = View.VISIBLE
                tv_jiexi.setText("精读")
            } else {
                tv_jiexi.visibility = View.GONE
            }
        } else {
            //列表空了，显示没有习题
            rl_count.visibility = View.GONE
            tv_delete.visibility = View.GONE
            tv_jiexi.visibility = View.GONE
            tv_no_exer.visibility = View.VISIBLE
            tv_fankui.visibility = View.GONE
        }
    }

    /**
     * Shared handler for whole-question analysis. On success it reads the "data" string and opens
     * ReadingAnalysisActivity with the current item's passage, that content and the value 2.
     */
    private val presenterCallBack = object : BasePresenter.CallBack {
        override fun suc(data: Any?) {
            super.suc(data)
            val jsonObject = JSONObject(data.toString())
            val content = jsonObject.getString("data")
            lifecycleScope.launch {
                llProgress.visibility = View.GONE
                ReadingAnalysisActivity.start(this@ExerciseActivity, list[currentIndex].passage, content,2)
            }

        }

        override fun error(errorInfo: String?) {
            super.error(errorInfo)
            lifecycleScope.launch {
                llProgress.visibility = View.GONE
                ToastUtil.ShortToast(this@ExerciseActivity, errorInfo.toString())
            }

        }

        override fun areltePop(errInfo: String) {
            super.areltePop(errInfo)
            EventBus.getDefault().post(ResultErrorEvent(errInfo, this@ExerciseActivity))
            lifecycleScope.launch {
                llProgress.visibility = View.GONE
            }


        }

    }

    /** 阅读分析回调接口 */
    fun getPresenterCallBack() : BasePresenter.CallBack{
        // Returns the single shared instance, so results from any caller open analysis for
        // list[currentIndex] at the time the response arrives.
        return presenterCallBack
    }


    override fun onDestroy() {
        super.onDestroy()
        // A popup still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if(filterPopupWindow !=null&&filterPopupWindow!!.isShowing) {
            filterPopupWindow?.dismiss()
        }

    }

    /**
     * Layout resource used by BaseActivity for this screen.
     */
    override fun initContentViewID(): Int = R.layout.activity_exercise
}
