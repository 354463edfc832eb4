package com.sun.dev.adapter

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sun.dev.R
import com.sun.dev.enty.PageItem

/**
 * The exercise tab's entries: one card per PageItem (title, intro, picture, card and text colours).
 */
class ExerciseRecyclerAdapter(private val activity: Activity) :
    RecyclerView.Adapter<ExerciseRecyclerAdapter.Holder>() {

    var array: ArrayList<PageItem> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_entry_name)
        val detail: TextView = view.findViewById(R.id.tv_entry_detail)
        val img: ImageView = view.findViewById(R.id.iv_entry_img)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_exercise_entry, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = array[position]
        holder.name.text = item.name
        holder.detail.text = item.detail
        color(item.imageColor)?.let { holder.itemView.setBackgroundColor(it) }
        color(item.textColor)?.let {
            holder.name.setTextColor(it)
            holder.detail.setTextColor(it)
        }
        Glide.with(activity).load(item.img).into(holder.img)
        holder.itemView.setOnClickListener { listener?.onItemClick(holder.adapterPosition) }
    }

    private fun color(value: String): Int? = try { Color.parseColor(value) } catch (e: IllegalArgumentException) { null }

    override fun getItemCount() = array.size
}
