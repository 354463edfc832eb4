/*
 * Lists ExerItem names in item_scenario rows on a plain RecyclerView and reports taps to one
 * optional OnItemClickListener. The caller hands over a whole list through setList, which swaps
 * the reference and rebinds every row. Binding hides the selection icon, writes the name and
 * attaches a fresh click handler that passes on the row position and view.
 */
package com.sun.dev.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sun.dev.R
import com.sun.dev.enty.ExerItem

class ExerConfigItemAdapter(private val context: Context) : RecyclerView.Adapter<ExerConfigItemAdapter.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called, and while null a tap does nothing.
     */
    protected var mItemClickListener: OnItemClickListener? = null
    private val inflater: LayoutInflater
    private var list: List<ExerItem> = ArrayList()

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.mItemClickListener = listener
    }

    /**
     * 设置Item的点击方法
     *
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, v: View)
    }


    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * Stores the caller's list itself, so later changes to it appear only after another setList or
     * notify call.
     */
    fun setList(list: List<ExerItem>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_scenario, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Hidden on every bind, so this adapter never shows the selection icon.
        holder.ivCheck.visibility = View.GONE
        holder.tvTitle.text = list[position].name

        holder.itemView.setOnClickListener(null)

        holder.itemView.setOnClickListener {
            if (mItemClickListener != null) {
                mItemClickListener!!.onItemClick(position, holder.itemView)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Finds the name text and selection icon once per inflated row so binding can reuse them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView
        var ivCheck: ImageView

        init {
            tvTitle = itemView.findViewById(R.id.tv_name)
            ivCheck = itemView.findViewById(R.id.iv_selected)
        }
    }
}
