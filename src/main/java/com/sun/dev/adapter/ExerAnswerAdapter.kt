/*
 * Binds a list of QuestionItem entries to one of three row kinds, chosen by each item's
 * questionType: a single-choice row with up to four options, or one of two passage rows that page
 * through sub-questions in a horizontal DiscreteScrollView backed by a fresh ETChooseAdapter.
 * Single-choice rows mark the correct and picked options through setChooseBack and show an answer
 * panel. Passage rows split their height between the passage scroll area and the question pane
 * with a handle: centerPaneVertical sets an even split once sizes are known, and
 * enableVerticalSplitDrag resizes both parts while the handle is dragged. Option clicks and
 * analysis toggles from every row kind, including the inner adapters, reach the host through the
 * two listener fields.
 */
package com.sun.dev.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.doOnNextLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.sun.dev.R
import com.sun.dev.enty.Answers
import com.sun.dev.enty.QuestionItem
import com.yarolegovich.discretescrollview.DiscreteScrollView

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Per-row selection state lives in closures created at bind time, not in the adapter, so every
 * bind rebuilds a row's texts, visibility and listeners from its QuestionItem.
 */
@SuppressLint("ClickableViewAccessibility")
class ExerAnswerAdapter(private val context: Context, private val list: List<QuestionItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * These codes are compared with QuestionItem.questionType; READ is only used as the mode
     * handed to the inner adapter, not when choosing a row layout.
     */
    private val SINGLE_CHOOSE: Int = 1
    private val ET_CHOOSE: Int = 2
    private val READ: Int = 3

    private val checkedList = ArrayList<Int>()

    /**
     * Returns the data's own type code as the view type, so 1 gives SingleChoose, 2 gives
     * ETChoose, and 3 or any other code gives ReadChoose.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].questionType
    }

    /**
     * Falls through to ReadChoose for every type that is neither SINGLE_CHOOSE nor ET_CHOOSE, so
     * an unknown questionType still gets a passage row instead of failing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == SINGLE_CHOOSE) {
            holder =
                SingleChoose(inflater.inflate(R.layout.item_choose_single, parent, false))

        } else if (viewType == ET_CHOOSE) {
            holder = ETChoose(inflater.inflate(R.layout.item_et_choose, parent, false))
        } else {
            holder = ReadChoose(inflater.inflate(R.layout.item_read_choose, parent, false))
        }
        return holder
    }

    /**
     * Dispatches on the holder class made for this position's type; the two passage branches
     * differ only in the mode passed to ETChooseAdapter (ET_CHOOSE or READ).
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val questionItem = list[position]
        if (holder is SingleChoose) {
            dataSingleChoose(holder, questionItem)
        } else if (holder is ETChoose) {
            // The counter starts at 1 of N and is rewritten by the scroll-state listener below;
            // with 5 sub-questions it first shows "1/5".
            holder.tvCount.text = "本大题共" + questionItem.questions.size + "小题"
            holder.tvIndex.text = "1/" + questionItem.questions.size
            holder.etTitle.text = questionItem.passage

            // The split is re-centred on every bind, so a dragged divider position is lost once
            // the row is rebound.
            holder.rslPagination.visibility = View.VISIBLE
            // 初始居中 + 可拖动
            centerPaneVertical(holder.ivTouch, holder.rslPagination)
            // Raising the handle also moves it first in touch dispatch, so it keeps receiving
            // touches where it overlaps the panes; dp(4f) is 8 px at density 2.0.
            holder.ivTouch.bringToFront()                 // 放最上层
            holder.ivTouch.elevation = dp(4f)             // 可选：保证阴影
            // setOnTouchListener replaces any earlier listener on the handle, so rebinding does
            // not stack drag handlers.
            enableVerticalSplitDrag(holder.ivTouch, holder.rslPagination)

            // A new inner adapter is built on every bind with ET_CHOOSE as its mode and this
            // item's examId. The item animator must be a DefaultItemAnimator or the cast throws;
            // turning off change animations keeps items updated with notifyItemChanged from
            // cross-fading.
            val adapter = ETChooseAdapter(context, ET_CHOOSE, questionItem.examId)
            (holder.recycler.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            holder.recycler.adapter = adapter
            // A fling moves only to the neighbouring page instead of sliding through several, and
            // each page change animates over 150 ms.
            holder.recycler.setSlideOnFling(false)
            holder.recycler.setItemTransitionTimeMillis(150)
            holder.recycler.setOverScrollEnabled(true)
            // The pager sits inside the outer list and the draggable layout: on ACTION_MOVE it
            // asks its ancestors not to intercept, so a horizontal swipe stays with it. Returning
            // false leaves the pager's own scrolling untouched.
            holder.recycler.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

                    when (e.action) {
                        MotionEvent.ACTION_MOVE -> {
                            rv.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                }

            }
            )
            holder.recycler.addScrollStateChangeListener(object :
                DiscreteScrollView.ScrollStateChangeListener<ETChooseAdapter.ETChooseHolder> {

                override fun onCurrentItemChanged(viewHolder: ETChooseAdapter.ETChooseHolder?, position: Int) {
                    // position is zero-based, so moving to position 2 of 5 sub-questions shows
                    // "3/5".
                    holder.tvIndex.text =((position) + 1).toString() + "/" + questionItem.questions.size
                }

                override fun onScrollStart(currentItemHolder: ETChooseAdapter.ETChooseHolder?, adapterPosition: Int) {
                }

                override fun onScrollEnd(currentItemHolder: ETChooseAdapter.ETChooseHolder?, adapterPosition: Int) {
                }

                override fun onScroll(
                    scrollPosition: Float,
                    currentPosition: Int,
                    newPosition: Int,
                    currentHolder: ETChooseAdapter.ETChooseHolder?,
                    newCurrent: ETChooseAdapter.ETChooseHolder?
                ) {
                }

            })
            adapter.setList(questionItem.questions)
            // Inner clicks carry only the sub-question; the outer listener also gets the whole
            // QuestionItem and its examId. Nothing is sent while mItemClickListener is null.
            adapter.setOnItemClickListener(object : ETChooseAdapter.OnItemClickListener {
                override fun onItemClick(i: Int, v: View, subExamId: Int, answer: String) {
                    mItemClickListener?.onItemClick(questionItem, i, v, subExamId, questionItem.examId, answer)
                }
            })
            // Analysis requests are forwarded unchanged, including the examId supplied by the
            // inner adapter.
            adapter.setOnItemAnalysisListener(object : ETChooseAdapter.OnAnalysisListener {
                override fun onAnalysis(
                    view: TextView,
                    subExamId: Int,
                    examId: Int,
                    solveType: Int,
                    questionType: Int,
                    visible: Boolean
                ) {
                    mOnAnalysisListener?.onAnalysis(view,subExamId, examId,solveType, questionType, visible)
                }
            })
        } else if (holder is ReadChoose) {
            holder.tvCount.text = "本大题共" + questionItem.questions.size + "小题"
           holder.tvIndex.text = "1/" + questionItem.questions.size
            holder.etTitle.text = questionItem.passage

            holder.rslPagination.visibility = View.VISIBLE
            // 初始居中 + 可拖动
            centerPaneVertical(holder.ivTouch, holder.rslPagination)
            holder.ivTouch.bringToFront()                 // 放最上层
            holder.ivTouch.elevation = dp(4f)             // 可选：保证阴影
            enableVerticalSplitDrag(holder.ivTouch, holder.rslPagination)

            val adapter = ETChooseAdapter(context, READ, questionItem.examId)
            (holder.recycler.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            holder.recycler.adapter = adapter
            holder.recycler.setSlideOnFling(false)
            holder.recycler.setItemTransitionTimeMillis(150)
            holder.recycler.setOverScrollEnabled(true)
            holder.recycler.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

                    when (e.action) {
                        MotionEvent.ACTION_MOVE -> {
                            rv.requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
                }

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
                }

            }
            )
            holder.recycler.addScrollStateChangeListener(object :
                DiscreteScrollView.ScrollStateChangeListener<ETChooseAdapter.ETChooseHolder> {

                override fun onCurrentItemChanged(viewHolder: ETChooseAdapter.ETChooseHolder?, position: Int) {
                    holder.tvIndex.text = (position + 1).toString() + "/" + questionItem.questions.size
                }

                override fun onScrollStart(currentItemHolder: ETChooseAdapter.ETChooseHolder?, adapterPosition: Int) {
                }

                override fun onScrollEnd(currentItemHolder: ETChooseAdapter.ETChooseHolder?, adapterPosition: Int) {
                }

                override fun onScroll(
                    scrollPosition: Float,
                    currentPosition: Int,
                    newPosition: Int,
                    currentHolder: ETChooseAdapter.ETChooseHolder?,
                    newCurrent: ETChooseAdapter.ETChooseHolder?
                ) {
                }

            })
            adapter.setList(questionItem.questions)
            adapter.setOnItemClickListener(object : ETChooseAdapter.OnItemClickListener {
                override fun onItemClick(i: Int, v: View, subExamId: Int, answer: String) {
                    mItemClickListener?.onItemClick(questionItem, i, v, subExamId, questionItem.examId, answer)
                }
            })
            adapter.setOnItemAnalysisListener(object : ETChooseAdapter.OnAnalysisListener {
                override fun onAnalysis(
                    view: TextView,
                    subExamId: Int,
                    examId: Int,
                    solveType: Int,
                    questionType: Int,
                    visible: Boolean
                ) {
                    mOnAnalysisListener?.onAnalysis(view,subExamId, examId,solveType, questionType, visible)
                }
            })
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun enableDrag(target: View) {
        var dX = 0f
        var dY = 0f

        target.setOnTouchListener { v, event ->
            val parent = v.parent as? ViewGroup

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // 禁止父布局拦截，记录按下时的基准偏移
                    v.parent?.requestDisallowInterceptTouchEvent(true)
                    dX = v.x - event.rawX
                    dY = v.y - event.rawY
                    true // 自己消费移动
                }
                MotionEvent.ACTION_MOVE -> {
                    var newX = event.rawX + dX
                    var newY = event.rawY + dY

                    // 边界夹紧到父布局
                    if (parent != null) {
                        val maxX = (parent.width - v.width).toFloat()
                        val maxY = (parent.height - v.height).toFloat()
                        if (newX < 0f) newX = 0f
                        if (newY < 0f) newY = 0f
                        if (newX > maxX) newX = maxX
                        if (newY > maxY) newY = maxY
                    }

                    v.translationX = newX - v.left
                    v.translationY = newY - v.top
                    true // 消费
                }
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    v.parent?.requestDisallowInterceptTouchEvent(false)
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Converts density-independent pixels to pixels with the screen's display metrics; at density
     * 2.0, dp(4f) returns 8f and dp(2f) returns 4f.
     */
    fun dp(v: Float): Float =
        TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, v, context.resources.displayMetrics)

    /**
     * Turns the handle into a divider between scroll_top above and pane below. Movement is tracked
     * in raw screen Y because the handle itself moves under the finger, which would shift any
     * coordinates relative to it. Both heights are rewritten on every move, while the handle moves
     * by translation so its layout position stays fixed.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun enableVerticalSplitDrag(handle: View, pane: View) {
        // Captured by the listener closure and shared across the events of one gesture;
        // ACTION_DOWN resets it.
        var lastRawY = 0f
        var handlePaneOffset = 0f

        // Returns false when the handle has no ViewGroup parent; scroll_top must be a descendant
        // of that same parent, and it is looked up again on every event.
        handle.setOnTouchListener { v, e ->
            val parent = v.parent as? ViewGroup ?: return@setOnTouchListener false
            // 题干区域
            val scrollTop = parent.findViewById<NestedScrollView>(R.id.scroll_top)

            when (e.actionMasked) {
                // Records the starting Y and stops ancestors from intercepting, so the outer list
                // does not scroll while the divider is dragged.
                MotionEvent.ACTION_DOWN -> {
                    lastRawY = e.rawY
                    handlePaneOffset = v.y - pane.y
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    // lastRawY advances on each move, so dy is the movement since the previous
                    // event, not since ACTION_DOWN.
                    val dy = e.rawY - lastRawY
                    lastRawY = e.rawY

                    val total = parent.height
                    val gap = dp(2f).toInt()          // 上边分割线 + 下边分隔线的视觉缝隙（px）
                    // The pane must stay at least one handle height plus the gap tall. A move
                    // breaking that rule is consumed with no change, so the lowest accepted top is
                    // total − 2 × handle − gap. newTop is negative only when the parent is shorter
                    // than the handle plus the gap, since the upper clamp is applied after the
                    // lower one.
                    val minPane = v.height + gap      // 下 pane 最小高度 = 把控件+两条线盖住

                    // 上区高度 = handle 当前 y + 位移，夹紧在 [0, total - handle 高度 - gap]
                    val newTop = (handle.y + dy).toInt().coerceAtLeast(0)
                        .coerceAtMost(total - v.height - gap)
                    // Example: total 1000 px, handle 40 px, gap 4 px, handle.y 480 and dy +100
                    // give newTop 580, within [0, 956], and newBottom 1000 − 620 = 380, above
                    // minPane 44, so both are applied. A top of 956 would leave 4 px and be
                    // rejected; 916 is the lowest allowed.
                    val newBottom = total - (newTop + v.height)

                    // 约束 pane/slide 最小高度
                    if (newTop < 0 || newBottom < minPane) return@setOnTouchListener true

                    // 应用到上方 NestedScrollView 和下方 pane
                    scrollTop.layoutParams = scrollTop.layoutParams.apply { height = newTop }
                    // Setting layoutParams requests a new layout. The handle is then shifted by
                    // translationY so its visual top equals newTop, which also makes handle.y
                    // equal newTop for the next move.
                    pane.layoutParams = pane.layoutParams.apply { height = newBottom }

                    // 用平移调整分割线位置
                    handle.translationY = (newTop - handle.top).toFloat()
                    handle.bringToFront() // 确保不被遮住
                    true
                }
                // Releases the intercept block so ancestors handle touches again; CANCEL is
                // included so an aborted gesture does not leave it set.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Splits the pane's parent height evenly around the handle, and does nothing if the pane has
     * no ViewGroup parent. Sizes are valid only after layout, so it applies at once when the
     * parent is laid out with no pending layout and otherwise waits for the next one. Example:
     * total 1000 and handle 40 give scroll_top 480, pane 1000 − (40 + 480) = 480, and the handle
     * translated so its top sits at 480. Both heights are floored at 0.
     */
    private fun centerPaneVertical(handle: View, pane: View) {
        // 初始：分割线居中（等高）
        (pane.parent as? ViewGroup)?.let { parent ->
            if (ViewCompat.isLaidOut(parent) && !parent.isLayoutRequested) {
                val total = parent.height
                val half = total / 2
                val scrollTop = parent.findViewById<NestedScrollView>(R.id.scroll_top)
                scrollTop.layoutParams = scrollTop.layoutParams.apply { height = (half - handle.height / 2).coerceAtLeast(0) }
                pane.layoutParams = pane.layoutParams.apply { height =( total -  (handle.height + scrollTop.layoutParams.height)).coerceAtLeast(0)  }
                // 初始把分割线贴到中间
                handle.translationY = (scrollTop.layoutParams.height - handle.top).toFloat()
                handle.bringToFront()
                handle.elevation = dp(4f)
            } else {
                // Runs once after the next layout, using the same arithmetic as the branch above.
                parent.doOnNextLayout {
                    val total = parent.height
                    val half = total / 2
                    val scrollTop = parent.findViewById<NestedScrollView>(R.id.scroll_top)
                    scrollTop.layoutParams = scrollTop.layoutParams.apply { height = (half - handle.height / 2).coerceAtLeast(0) }
                    pane.layoutParams = pane.layoutParams.apply { height = (total - (scrollTop.layoutParams.height + handle.height)).coerceAtLeast(0)}
                    handle.translationY = (scrollTop.layoutParams.height - handle.top).toFloat()
                    handle.bringToFront()
                    handle.elevation = dp(4f)
                }
            }
        }
    }

    /**
     * For single-choice rows, position is the option index 0–3 and answer is that option's label
     * text; for passage rows, both come from the inner adapter.
     */
    interface OnItemClickListener {
        fun onItemClick(
            questionItem: QuestionItem,
            position: Int,
            v: View,
            subExamId: Int,
            examId: Int,
            answer: String
        )
    }

    /**
     * visible is the panel state after the toggle, and view is the TextView handed over for the
     * result; single-choice binds reset that TextView to empty.
     */
    interface OnAnalysisListener {
        fun onAnalysis(
            view: TextView,
            subExamId: Int,
            examId: Int,
            solveType: Int,
            questionType: Int, visible: Boolean
        )
    }

    /**
     * Both listeners are read when an event fires, not at bind time, so setting one after rows are
     * bound still takes effect; a null listener drops the event.
     */
    protected var mItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mItemClickListener = listener
    }

    @JvmField
    var mOnAnalysisListener: OnAnalysisListener? = null
    fun setOnItemAnalysisListener(analysisListener: OnAnalysisListener) {
        this.mOnAnalysisListener = analysisListener
    }

    //单选题
    inner class SingleChoose(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every id must exist in item_choose_single; these non-null properties fail when the
         * holder is created if a lookup returns null.
         */
        var title: TextView = itemView.findViewById(R.id.tv_exer_title) //题目


        // 解析面板
        var tvAnswer: TextView = itemView.findViewById(R.id.tv_answer)
        var tvAnalysis: TextView = itemView.findViewById(R.id.tv_analysis)
        var llAnswer: LinearLayout = itemView.findViewById(R.id.ll_answer)
        var ivAnalysis: ImageView= itemView.findViewById(R.id.iv_analysis)

        val ll_analysis: LinearLayout = itemView.findViewById(R.id.ll_analysis)
        val tv_ai: TextView = itemView.findViewById(R.id.tv_ai)

        // 一组选项
        val ll1: LinearLayout = itemView.findViewById(R.id.ll_1)
        /**
         * Each option row pairs a clickable container, a label whose text is compared with
         * answers, and the option content.
         */
        val tv1: TextView = itemView.findViewById(R.id.tv_1)
        val et1: TextView = itemView.findViewById(R.id.et_content_1)

        val ll2: LinearLayout = itemView.findViewById(R.id.ll_2)
        val tv2: TextView = itemView.findViewById(R.id.tv_2)
        val et2: TextView = itemView.findViewById(R.id.et_content_2)

        val ll3: LinearLayout = itemView.findViewById(R.id.ll_3)
        val tv3: TextView = itemView.findViewById(R.id.tv_3)
        val et3: TextView = itemView.findViewById(R.id.et_content_3)

        val ll4: LinearLayout = itemView.findViewById(R.id.ll_4)
        val tv4: TextView = itemView.findViewById(R.id.tv_4)
        val et4: TextView = itemView.findViewById(R.id.et_content_4)
    }

    //填空题
    inner class ETChoose(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * item_et_choose must provide all these ids; ReadChoose looks up the same ids in
         * item_read_choose.
         */
        var etTitle: TextView = itemView.findViewById(R.id.tv_exer_title) //题目
        var tvCount: TextView = itemView.findViewById(R.id.tv_question_count) //小题个数
        var tvIndex: TextView = itemView.findViewById(R.id.tv_question_index) //第几小题
        var recycler: DiscreteScrollView = itemView.findViewById(R.id.recycler_view)
        var rslPagination: RelativeLayout = itemView.findViewById(R.id.rl_pagination)
        var ivTouch: ImageView = itemView.findViewById(R.id.iv_touch)
        var scrollTop: NestedScrollView = itemView.findViewById(R.id.scroll_top)
    }

    //阅读题
    inner class ReadChoose(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var etTitle: TextView = itemView.findViewById(R.id.tv_exer_title) //题目
        var tvCount: TextView = itemView.findViewById(R.id.tv_question_count) //小题个数
        var tvIndex: TextView = itemView.findViewById(R.id.tv_question_index) //第几小题
        var recycler: DiscreteScrollView = itemView.findViewById(R.id.recycler_view)
        var rslPagination: RelativeLayout = itemView.findViewById(R.id.rl_pagination)
        var ivTouch: ImageView = itemView.findViewById(R.id.iv_touch)
        var scrollTop: NestedScrollView = itemView.findViewById(R.id.scroll_top)
    }

    /**
     * Binds a single-choice row from the first sub-question only, so questions must not be empty
     * or the [0] access throws. Panels are reset first because the holder may be recycled from
     * another question.
     */
    private fun dataSingleChoose(
        holder: SingleChoose,
        questionItem: QuestionItem
    ) {
        holder.llAnswer.visibility = View.GONE
        holder.ivAnalysis.visibility = View.VISIBLE
        holder.tv_ai.text = ""
        holder.ll_analysis.visibility = View.GONE

        val answers = questionItem.questions[0].answers

        // Prefixes the passage with the sequence number; optionseq 3 gives "3. " followed by the
        // passage.
        holder.title.text = answers.optionseq.toString()+". "+ questionItem.passage
        // Shows one row per option for 1 to 4 options; any other count matches no branch and
        // leaves the rows' texts and visibility as they were.
        when (answers.options.size) {
            1 -> {
                holder.tv1.text = answers.options[0].optionName
                holder.et1.text = answers.options[0].optionValue

                holder.ll1.visibility = View.VISIBLE
                holder.ll2.visibility = View.GONE
                holder.ll3.visibility = View.GONE
                holder.ll4.visibility = View.GONE
            }

            2 -> {
                holder.tv1.text = answers.options[0].optionName
                holder.et1.text = answers.options[0].optionValue
                holder.tv2.text = answers.options[1].optionName
                holder.et2.text = answers.options[1].optionValue

                holder.ll1.visibility = View.VISIBLE
                holder.ll2.visibility = View.VISIBLE
                holder.ll3.visibility = View.GONE
                holder.ll4.visibility = View.GONE
            }

            3 -> {
                holder.tv1.text = answers.options[0].optionName
                holder.et1.text = answers.options[0].optionValue
                holder.tv2.text = answers.options[1].optionName
                holder.et2.text = answers.options[1].optionValue
                holder.tv3.text = answers.options[2].optionName
                holder.et3.text = answers.options[2].optionValue

                holder.ll1.visibility = View.VISIBLE
                holder.ll2.visibility = View.VISIBLE
                holder.ll3.visibility = View.VISIBLE
                holder.ll4.visibility = View.GONE
            }

            4 -> {
                holder.tv1.text = answers.options[0].optionName
                holder.et1.text = answers.options[0].optionValue
                holder.tv2.text = answers.options[1].optionName
                holder.et2.text = answers.options[1].optionValue
                holder.tv3.text = answers.options[2].optionName
                holder.et3.text = answers.options[2].optionValue
                holder.tv4.text = answers.options[3].optionName
                holder.et4.text = answers.options[3].optionValue

                holder.ll1.visibility = View.VISIBLE
                holder.ll2.visibility = View.VISIBLE
                holder.ll3.visibility = View.VISIBLE
                holder.ll4.visibility = View.VISIBLE
            }

        }

        // 复位背景
        holder.tv1.background = null
        holder.tv2.background = null
        holder.tv3.background = null
        holder.tv4.background = null

        // Labels are kept in option order, so index i is the same option as row ll(i+1) and as the
        // position reported to the listener.
        val chooseList = ArrayList<TextView>()
        chooseList.clear()
        chooseList.add(holder.tv1)
        chooseList.add(holder.tv2)
        chooseList.add(holder.tv3)
        chooseList.add(holder.tv4)

        // 清理旧监听，避免复用导致重复触发
        holder.ll1.setOnClickListener(null)
        holder.ll2.setOnClickListener(null)
        holder.ll3.setOnClickListener(null)
        holder.ll4.setOnClickListener(null)
        Log.i("ExerAnswerAdapter", "normal checkId-----" + answers.checkAnswer)
        // Shows the stored checkAnswer before any tap; when it equals the literal tested in
        // setChooseBack, only backgrounds are reset and the answer panel stays hidden.
        setChooseBack(holder, chooseList, answers.checkAnswer, answers) //设置回显

        // 当前点选的选项下标，-1 表示未点选
        var resultNum = -1

        // A
        holder.ll1.onClick {
            // resultNum is shared by all four handlers of this bind, so picking B after A just
            // switches options. Tapping the same option again restores the stored checkAnswer
            // display without notifying the listener. Example: tap A, and A is marked and the
            // listener gets index 0 with A's label; tap A again, and resultNum becomes −1 and the
            // stored answer shows again.
            if (resultNum == 0) {
                // 再次点击同一选项：恢复原作答回显
                resultNum = -1
                setChooseBack(holder, chooseList, answers.checkAnswer, answers)
            } else {
                resultNum = 0
                // The value sent is the option's label, not its content; setChooseBack compares
                // that same label with answers.answer.
                val checkId = chooseList[0].text.toString()
                setChooseBack(holder, chooseList, checkId, answers)
                mItemClickListener?.onItemClick(questionItem, 0, holder.ll1, questionItem.questions[0].subExamId, questionItem.examId, checkId)
            }
        }

        // B
        holder.ll2.onClick {
            if (resultNum == 1) {
                resultNum = -1
                setChooseBack(holder, chooseList, answers.checkAnswer, answers)
            } else {
                resultNum = 1
                val checkId = chooseList[1].text.toString()
                setChooseBack(holder, chooseList, checkId, answers)
                mItemClickListener?.onItemClick(questionItem, 1, holder.ll2, questionItem.questions[0].subExamId, questionItem.examId, checkId)
            }
        }

        // C
        holder.ll3.onClick {
            if (resultNum == 2) {
                resultNum = -1
                setChooseBack(holder, chooseList, answers.checkAnswer, answers)
            } else {
                resultNum = 2
                val checkId = chooseList[2].text.toString()
                setChooseBack(holder, chooseList, checkId, answers)
                mItemClickListener?.onItemClick(questionItem, 2, holder.ll3, questionItem.questions[0].subExamId, questionItem.examId, checkId)
            }
        }

        // D（4 选项）
        holder.ll4.onClick {
            // Same toggle with index 3; ll4 is made visible only by the four-option case.
            if (resultNum == 3) {
                resultNum = -1
                setChooseBack(holder, chooseList, answers.checkAnswer, answers)
            } else {
                resultNum = 3
                val checkId = chooseList[3].text.toString()
                setChooseBack(holder, chooseList, checkId, answers)
                mItemClickListener?.onItemClick(questionItem, 3, holder.ll4, questionItem.questions[0].subExamId, questionItem.examId, checkId)
            }
        }

    //解析
        holder.ivAnalysis.onClick {
            // Toggles the analysis panel, then reports its new state; solveType 1 and questionType
            // −1 are the values passed for single-choice rows.
            holder.ll_analysis.visibility = if (holder.ll_analysis.isVisible) View.GONE else View.VISIBLE
            mOnAnalysisListener?.onAnalysis(holder.tv_ai, questionItem.questions[0].subExamId, questionItem.examId, 1, -1,holder.ll_analysis.isVisible)
        }
    }

    /**
     * Styles the four labels: the correct one gets the right style, a wrong chosen one the error
     * style, and the rest none. When choose is the literal "0x1201", the correct label is left
     * unmarked. Example: answer "B" and choose "C" mark B right and C as an error, and clear A and
     * D; choose "B" marks only B.
     */
    fun setChooseBack(holder: SingleChoose,viewList: ArrayList<TextView>, choose: String?, answer: Answers) {
        for (option in viewList) {
            if (option.text == answer.answer) {
                if (choose == "0x1201") option.background = null else option.background = context.resources.getDrawable(R.drawable.style_answer_right)
            } else if (option.text == choose) {
                option.background = context.resources.getDrawable(R.drawable.style_answer_error)
            } else {
                option.background = null
            }
        }
        // The panel is only made visible here and never hidden, so after a tap it stays open
        // through a revert until dataSingleChoose hides it on the next bind.
        if (choose != "0x1201") {
            holder.llAnswer.visibility = View.VISIBLE
            holder.tvAnswer.text = "正确答案：" + answer.answer+"   "+"您选择的是:"+choose
            holder.tvAnalysis.text = "解析："+answer.explanation
        }

    }
    /**
     * Counts top-level question items; the sub-questions of passage rows are paged inside each
     * row.
     */
    override fun getItemCount(): Int {
        return list.size
    }
}
