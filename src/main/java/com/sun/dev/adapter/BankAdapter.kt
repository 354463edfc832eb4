/*
 * Shows BankEnty rows in a RecyclerView with the item_bank layout: userInput as the title,
 * createTime and remark, and a checkbox whose visibility follows isShowCheckBox. Each row's
 * background cycles through six colors by position. Row clicks, delete taps and checkbox changes
 * are passed to optional listeners with the bound position and the entry's examIds or id.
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

class BankAdapter(private val context: Context, private val list: ArrayList<BankEnty>) : RecyclerView.Adapter<BankAdapter.ViewHolder>() {

    private val inflater: LayoutInflater
    /**
     * setIsShowCheckBox also redraws every row. Assigning this property directly does not refresh
     * rows already on screen.
     */
    var isShowCheckBox : Boolean = false

    var onItemClickListener: OnItemClickListener? = null
    var onDeleteClickListener: OnDeleteClickListener? = null
    var onCheckListener: OnCheckListener? = null

    init {
        this.inflater = LayoutInflater.from(context)
    }

    fun getInflater(): LayoutInflater {
        return inflater
    }

    fun setIsShowCheckBox(isShowCheckBox: Boolean) {
        this.isShowCheckBox = isShowCheckBox
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflate = inflater.inflate(R.layout.item_bank, viewGroup, false)
        return ViewHolder(inflate)
    }

    /**
     * Every visible piece of state is written again on each bind, because holders are recycled
     * between rows.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val enty = list[position]
        if (isShowCheckBox) {
            holder.checkbox.visibility = View.VISIBLE
        } else {
            holder.checkbox.visibility = View.GONE
        }
        // The delete icon is reset to GONE and the remark to VISIBLE each time, so a recycled
        // holder never keeps visibility from an earlier row.
        holder.iv_delete.visibility = View.GONE
        holder.tv_remark.visibility = View.VISIBLE
        holder.tv_title.text = enty.userInput
        holder.tv_time.text = enty.createTime
        holder.tv_remark.text = enty.remark
        // The old listener is cleared before isChecked is set. Otherwise, restoring this entry's
        // saved state on a recycled holder would fire the previous row's listener with a change
        // the user never made.
        holder.checkbox.setOnCheckedChangeListener(null)
        holder.checkbox.isChecked = enty.checked

        val colors = arrayOf("#cee5ea", "#d8eade", "#dfe4de", "#a3c2e2", "#f8ecdd", "#e8cec1")
        // For example, position 7 gives 7 % 6 = 1, so the second color is used, and the colors
        // repeat every six rows.
        val colorIndex = position % colors.size
        try {
            val backgroundColor = colors[colorIndex]
            val background = holder.itemView.background
            // Views inflated from the same background drawable can share its state, so coloring it
            // without mutate could recolor other rows too.
            if (background is GradientDrawable) {
                background.mutate() // 创建资源副本
                background.setColor(Color.parseColor(backgroundColor))
            } else {
                // 如果背景不是 GradientDrawable，则使用 setBackgroundColor 或其他方法进行替换
                holder.itemView.setBackgroundColor(Color.parseColor(backgroundColor))
            }
        }catch (e:Exception){

        }


        // This is set after isChecked, so only changes after binding reach onCheckListener. The
        // position passed is the one captured at bind time.
        holder.checkbox.setOnCheckedChangeListener { _, isChecked ->
            this.onCheckListener?.onChecked(position, holder.checkbox, isChecked)
        }

        // The click is handled through Anko's coroutine onClick, and the entry's examIds is passed
        // to the listener.
        holder.itemView.onClick {
            this@BankAdapter.onItemClickListener?.onItemClick(position, holder.itemView, enty.examIds)
        }

        holder.iv_delete.onClick {
            this@BankAdapter.onDeleteClickListener?.onDelete(position, holder.itemView, enty.id)
        }

    }

    override fun getItemCount(): Int {
        return list.size
    }


    /**
     * Looks up the five views once per inflated row. item_bank must contain every one of these
     * ids, or findViewById fails when the non-null property is assigned.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkbox: CheckBox = itemView.findViewById(R.id.checkbox)
        val tv_title: TextView = itemView.findViewById(R.id.tv_title)
        val tv_time: TextView = itemView.findViewById(R.id.tv_time)
        val iv_delete: ImageView = itemView.findViewById(R.id.iv_delete)
        val tv_remark: TextView = itemView.findViewById(R.id.tv_remark)
    }


    /**
     * Receives the bound position, the row view and the entry's examIds.
     */
    interface OnItemClickListener {

        fun onItemClick(position: Int, v: View?, examId: String)
    }

    /**
     * Receives the bound position, the row view and the entry's id.
     */
    interface OnDeleteClickListener {

        fun onDelete(position: Int, v: View, id: String)
    }


    interface OnCheckListener {
        fun onChecked(position: Int, checkBox: CheckBox, checked: Boolean)
    }


    /**
     * This and the two setters below only assign the listener property, which callers can also set
     * directly.
     */
    fun setOnItemClickListenerNoNull(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnCheckListenerNoNull(onCheckListener: OnCheckListener) {
        this.onCheckListener = onCheckListener
    }

    fun setOnDeleteListenerAbleNull(onDeleteClickListener: OnDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener
    }
}
