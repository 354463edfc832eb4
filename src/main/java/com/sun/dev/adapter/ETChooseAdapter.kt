/*
 * Shows a list of multiple-choice questions in a RecyclerView, one row per Question with up to
 * four lettered options, and marks the user's choice against the correct answer. Data enters
 * through setList, onBindViewHolder fills each recycled ETChooseHolder, and setChooseBack colours
 * the option labels and reveals the answer panel. A tapped option is written back into the
 * question's Answers.checkAnswer, so a later rebind restores the same highlighting. Taps and
 * analysis toggles are passed on through the two listener interfaces, which callers must set
 * before the taps happen.
 */
package com.sun.dev.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sun.dev.R
import com.sun.dev.enty.Answers
import com.sun.dev.enty.Question

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * type picks the title format in onBindViewHolder and is also passed as questionType to the
 * analysis callback; examId is only forwarded to that callback.
 */
class ETChooseAdapter(private val context: Context, internal var type: Int, internal var examId: Int) : RecyclerView.Adapter<ETChooseAdapter.ETChooseHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Starts empty so getItemCount returns 0 until setList is called.
     */
    private var list: List<Question> = ArrayList()
    /**
     * Stays null unless set; option taps still highlight but nobody is told.
     */
    protected var mItemClickListener: OnItemClickListener? = null
    internal var mOnAnalysisListener: OnAnalysisListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mItemClickListener = listener
    }

    fun setOnItemAnalysisListener(analysisListener: OnAnalysisListener) {
        mOnAnalysisListener = analysisListener
    }

    /**
     * position is the option index 0 to 3, v is that option's label view, and answer is the tapped
     * option's name.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, v: View, subExamId: Int, answer: String)
    }

    /**
     * visible is the analysis panel's state after the toggle; view is the row's text view for the
     * listener to fill.
     */
    interface OnAnalysisListener {
        fun onAnalysis(view: TextView, subExamId: Int, examId: Int, solveType: Int, questionType: Int, visible: Boolean)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ETChooseHolder {
        val view = inflater.inflate(R.layout.item_choose_single, parent, false)
        return ETChooseHolder(view)
    }

    /**
     * Replaces the whole list by reference and redraws every row, because no per-item change is
     * signalled.
     */
    fun setList(list: List<Question>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Everything set here is reset first, because a holder may still show a previous row's
     * selection, panels or listeners.
     */
    override fun onBindViewHolder(holder: ETChooseHolder, position: Int) {

        val data = list[position]
        val answer = data.answers


        holder.llAnswer.visibility = View.GONE
        holder.ivAnalysis.visibility = View.VISIBLE
        holder.tv_ai.text = ""
        holder.ll_analysis.visibility = View.GONE
        // Type 2 gives a title such as "第3题" for optionseq 3; type 3 gives "3." followed by the
        // sub-question; any other type leaves the title text unchanged.
        if (type == 2) {
            holder.title.text = "第" + answer.optionseq + "题"
        } else if (type == 3) {
            holder.title.text = answer.optionseq.toString() + "." + data.subQuestion
        }

        // Shows exactly as many option rows as there are options; for example 2 options fill rows
        // 1 and 2 and hide rows 3 and 4. Sizes outside 1 to 4 match no branch.
        when (answer.options.size) {
            1 -> {
                answer.options[0].let {
                    holder.tv1.text = answer.options[0].optionName
                    holder.et1.text = answer.options[0].optionValue

                    holder.ll1.visibility = View.VISIBLE
                    holder.ll2.visibility = View.GONE
                    holder.ll3.visibility = View.GONE
                    holder.ll4.visibility = View.GONE
                }
            }

            2 -> {
                holder.tv1.text = answer.options[0].optionName
                holder.et1.text = answer.options[0].optionValue
                holder.tv2.text = answer.options[1].optionName
                holder.et2.text = answer.options[1].optionValue
                holder.ll1.visibility = View.VISIBLE
                holder.ll2.visibility = View.VISIBLE
                holder.ll3.visibility = View.GONE
                holder.ll4.visibility = View.GONE
            }
            3 -> {
                holder.tv1.text = answer.options[0].optionName
                holder.et1.text = answer.options[0].optionValue
                holder.tv2.text = answer.options[1].optionName
                holder.et2.text = answer.options[1].optionValue
                holder.tv3.text = answer.options[2].optionName
                holder.et3.text = answer.options[2].optionValue

                holder.ll1.visibility = View.VISIBLE
                holder.ll2.visibility = View.VISIBLE
                holder.ll3.visibility = View.VISIBLE
                holder.ll4.visibility = View.GONE
            }
            4 -> {
                holder.tv1.text = answer.options[0].optionName
                holder.et1.text = answer.options[0].optionValue
                holder.tv2.text = answer.options[1].optionName
                holder.et2.text = answer.options[1].optionValue
                holder.tv3.text = answer.options[2].optionName
                holder.et3.text = answer.options[2].optionValue
                holder.tv4.text = answer.options[3].optionName
                holder.et4.text = answer.options[3].optionValue
                holder.ll1.visibility = View.VISIBLE
                holder.ll2.visibility = View.VISIBLE
                holder.ll3.visibility = View.VISIBLE
                holder.ll4.visibility = View.VISIBLE

            }
        }

        holder.tv1.background = null
        holder.tv2.background = null
        holder.tv3.background = null
        holder.tv4.background = null


        // The order must match option indexes, since setChooseBack walks these labels and the
        // click handlers map ll1..ll4 to options 0..3.
        val viewList = ArrayList<TextView>()
        viewList.clear()
        viewList.add(holder.tv1)
        viewList.add(holder.tv2)
        viewList.add(holder.tv3)
        viewList.add(holder.tv4)
        holder.ll1.setOnClickListener(null)
        holder.ll2.setOnClickListener(null)
        holder.ll3.setOnClickListener(null)
        holder.ll4.setOnClickListener(null)
        Log.i("ETChooseAdapter", "normal checkId-----"+answer.checkAnswer)
        // Reapplies any earlier choice stored in checkAnswer, so scrolling a row away and back
        // keeps its marks.
        setChooseBack(holder, viewList, answer.checkAnswer  , answer)

        // Set to the tapped index just before it is reported.
        var i = -1
        holder.ll1.onClick {
            i = 0
            // Stores the choice in the model itself rather than in the holder, which is what lets
            // a rebind restore it.
            answer.checkAnswer = answer.options[0].optionName
            setChooseBack(holder, viewList,  answer.checkAnswer, answer)
            mItemClickListener?.onItemClick(i, holder.tv1, data.subExamId, answer.checkAnswer)
        }
        holder.ll2.onClick {
            i = 1
            answer.checkAnswer = answer.options[1].optionName
            setChooseBack(holder, viewList,  answer.checkAnswer, answer)
            mItemClickListener?.onItemClick(i, holder.tv2, data.subExamId, answer.checkAnswer)
        }
        holder.ll3.onClick {
            i = 2
            answer.checkAnswer = answer.options[2].optionName
            setChooseBack(holder, viewList,  answer.checkAnswer, answer)
            mItemClickListener?.onItemClick(i, holder.tv3, data.subExamId, answer.checkAnswer)
        }
        holder.ll4.onClick {
            i = 3
            answer.checkAnswer = answer.options[3].optionName
            setChooseBack(holder, viewList,  answer.checkAnswer, answer)
            mItemClickListener?.onItemClick(i, holder.tv4, data.subExamId, answer.checkAnswer)
        }

        // Flips the analysis panel each tap: hidden becomes visible and reports true, visible
        // becomes hidden and reports false. solveType is always sent as 0.
        holder.ivAnalysis.onClick {

            var visible =false
            if (holder.ll_analysis.visibility == View.VISIBLE){
                holder.ll_analysis.visibility = View.GONE
                 visible = false
            }else{
                holder.ll_analysis.visibility = View.VISIBLE
                visible = true
            }
            if (mOnAnalysisListener != null) {
                mOnAnalysisListener!!.onAnalysis(holder.tv_ai,data.subExamId,examId,0,type,visible)

            }

        }
    }


    /**
     * Compares each label's text (an option name) with the correct answer and with choose. With
     * answer "B" and choose "C", the B label gets the right-answer style, C gets the error style
     * and the rest are cleared; choosing "B" marks only B.
     */
    internal fun setChooseBack(holder: ETChooseHolder, viewList: ArrayList<TextView>, choose: String, answer: Answers) {

        for (tv in viewList) {
            if (tv.text ==  answer.answer) {
                // When choose equals this literal, even the correct option is left unhighlighted.
                if (choose== "0x1201") {
                    tv.background = null
                } else {
                    tv.background = context.resources.getDrawable(R.drawable.style_answer_right)
                }
            } else if (tv.text == choose) {
                    tv.background = context.resources.getDrawable(R.drawable.style_answer_error)

            } else {
                tv.background = null
            }


        }
        // For any other choose value the answer panel opens, for example "正确答案：B   您选择的是:C"
        // followed by the explanation text.
        if (choose != "0x1201") {
            holder.llAnswer.visibility = View.VISIBLE
            holder.tvAnswer.text = "正确答案：" + answer.answer + "   您选择的是:" + choose
            holder.tvAnalysis.text = "解析：" + answer.explanation
        }
    }


    /**
     * Looks up every view once per holder so binding does no view searches; the tvN/etN pairs hold
     * an option's name and value.
     */
    inner class ETChooseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.tv_exer_title)
        var tvAnswer: TextView = itemView.findViewById(R.id.tv_answer)
        var tvAnalysis: TextView = itemView.findViewById(R.id.tv_analysis)
        var llAnswer: LinearLayout = itemView.findViewById(R.id.ll_answer)
        var ivAnalysis: ImageView = itemView.findViewById(R.id.iv_analysis)
        val ll_analysis: LinearLayout =itemView.findViewById(R.id.ll_analysis)
        val tv_ai: TextView = itemView.findViewById(R.id.tv_ai)
         val ll1 :LinearLayout = itemView.findViewById(R.id.ll_1)
         val tv1 : TextView = itemView.findViewById(R.id.tv_1)
         val et1 : TextView = itemView.findViewById(R.id.et_content_1)

         val ll2: LinearLayout = itemView.findViewById(R.id.ll_2)
         val tv2 : TextView = itemView.findViewById(R.id.tv_2)
         val et2 : TextView = itemView.findViewById(R.id.et_content_2)

         val ll3: LinearLayout = itemView.findViewById(R.id.ll_3)
         val tv3 : TextView = itemView.findViewById(R.id.tv_3)
         val et3 : TextView = itemView.findViewById(R.id.et_content_3)

         val  ll4: LinearLayout = itemView.findViewById(R.id.ll_4)
         val tv4 : TextView = itemView.findViewById(R.id.tv_4)
         val et4 : TextView = itemView.findViewById(R.id.et_content_4)

    }
}
