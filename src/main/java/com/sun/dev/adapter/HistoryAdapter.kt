/*
 * Binds a list of BankEnty records into item_bank rows, showing title, time, a display label for
 * level and question type, and a background color that cycles with position. Visibility of the
 * checkbox follows isShowCheckBox and that of the level follows the showLevel flag fixed at
 * construction. Checkbox changes, row taps and delete taps are forwarded to three optional
 * listeners along with the position and, for taps, the entry's examIds or id. Calling
 * setIsShowCheckBox rebinds all rows so the checkbox state takes effect at once.
 */
package com.sun.dev.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sun.dev.R
import com.sun.dev.enty.BankEnty

import org.jetbrains.anko.sdk27.coroutines.onClick

class HistoryAdapter(
    private val context: Context,
    private val list: ArrayList<BankEnty>, private val showLevel: Boolean
) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {
    /**
     * Each listener is called through a safe call, so an event with no listener set is dropped.
     */
    var onCheckListener: OnCheckListener? = null
    var onDeleteClickListener: OnDeleteClickListener? = null
    var onItemClickListener: OnItemClickListener? = null
    /**
     * Assigning this property directly does not refresh visible rows; setIsShowCheckBox also calls
     * notifyDataSetChanged.
     */
    var isShowCheckBox = false
    val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    fun setIsShowCheckBox(isShowCheckBox: Boolean) {
        this.isShowCheckBox = isShowCheckBox
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_bank, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val enty = list.get(position)
        holder.tv_title.text = enty.userInput
        holder.tv_time.text = enty.createTime
        // Known level codes get Chinese labels; any other value, such as "Low", is shown
        // unchanged.
        when (enty.level) {
            "Medium" -> holder.tv_level.text = "中等"
            "High" -> holder.tv_level.text = "高难度"
            "Esay" -> holder.tv_level.text = "简单"
            else -> holder.tv_level.text = enty.level
        }
        // Question types "1", "2" and "3" map to single choice, cloze and reading labels; other
        // codes are shown as they are.
        when (enty.questionType) {
            "1" -> holder.tv_type.text = "单选"
            "2" -> holder.tv_type.text = "完形"
            "3" -> holder.tv_type.text = "阅读"
            else -> holder.tv_type.text = enty.questionType
        }
        if (isShowCheckBox) {
            holder.checkbox.visibility = View.VISIBLE
        } else {
            holder.checkbox.visibility = View.GONE
        }
        if (showLevel) {
            holder.tv_level.visibility = View.VISIBLE
        } else {
            holder.tv_level.visibility = View.GONE
        }
        holder.iv_delete.visibility = View.VISIBLE
        // The old listener is cleared before setChecked, otherwise restoring a recycled row's
        // checked state would fire the previous row's listener with a change the user never made.
        holder.checkbox.setOnCheckedChangeListener(null)
        holder.checkbox.setChecked(enty.checked)
        // Six colors repeat down the list; position 7 gives 7 % 6 = 1, so that row is "#d8eade".
        val colors = arrayOf("#cee5ea", "#d8eade", "#dfe4de", "#a3c2e2", "#f8ecdd", "#e8cec1")


        try {
            val background = holder.itemView.background
            if (background is GradientDrawable) {
                // mutate gives this view its own drawable state, so setColor does not recolor
                // other rows that share the same background resource.
                background.mutate()
                background.setColor(Color.parseColor(colors[position % 6]))
            } else {
                // A background that is not a GradientDrawable is replaced by a plain color, losing
                // any shape it had.
                holder.itemView.setBackgroundColor(Color.parseColor(colors[position % 6]))
            }
        }catch (e:Exception){
        }

        holder.checkbox.setOnCheckedChangeListener { _, isChecked ->
            onCheckListener?.onChecked(position, holder.checkbox, isChecked)
        }
        // Row taps report enty.examIds, while the delete icon below reports enty.id.
        holder.itemView.onClick {
            onItemClickListener?.onItemClick(position, holder.itemView, enty.examIds)
        }
        holder.iv_delete.onClick {
            onDeleteClickListener?.onDelete(position, holder.itemView, enty.id)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun setOnItemClickListenerNoNull(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnCheckListenerNoNull(onCheckListener: OnCheckListener) {
        this.onCheckListener = onCheckListener
    }

    fun setOnDeleteListenerAbleNull(onDeleteClickListener: OnDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener
    }

    /**
     * Looks up every child view once when the row is inflated so onBindViewHolder can reuse the
     * references.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_title: TextView
        val tv_type: TextView
        val tv_create: TextView
        val tv_level: TextView
        val tv_time: TextView
        val checkbox: CheckBox
        val iv_delete: ImageView

        init {
            checkbox = itemView.findViewById(R.id.checkbox)
            tv_title = itemView.findViewById(R.id.tv_title)
            tv_type = itemView.findViewById(R.id.tv_type)
            tv_create = itemView.findViewById(R.id.tv_create)
            tv_level = itemView.findViewById(R.id.tv_level)
            tv_time = itemView.findViewById(R.id.tv_time)
            iv_delete = itemView.findViewById(R.id.iv_delete)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, v: View?, examId: String)
    }

    interface OnCheckListener {
        fun onChecked(position: Int, checkBox: CheckBox, checked: Boolean)
    }

    interface OnDeleteClickListener {
        fun onDelete(position: Int, v: View?, id: String)
    }
}
