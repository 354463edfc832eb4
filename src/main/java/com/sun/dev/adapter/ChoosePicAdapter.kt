package com.sun.dev.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.luck.picture.lib.entity.LocalMedia
import com.sun.dev.R

/**
 * The picked pictures (their cropped copies) with a delete mark each, then an add tile while fewer
 * than selectMax are picked. The listener gets type 0 for the add tile, 1 for a delete.
 */
class ChoosePicAdapter(private val context: Context, private val listener: onAddPicClickListener?) :
    RecyclerView.Adapter<ChoosePicAdapter.Holder>() {

    interface onAddPicClickListener {
        fun onAddPicClick(type: Int, position: Int)
    }

    private var selectMax = 9
    private var list: ArrayList<LocalMedia> = ArrayList()

    fun setSelectMax(max: Int) {
        selectMax = max
    }

    fun setList(list: ArrayList<LocalMedia>) {
        this.list = list
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val pic: ImageView = view.findViewById(R.id.iv_pic)
        val del: ImageView = view.findViewById(R.id.iv_del)
    }

    override fun getItemCount() = if (list.size < selectMax) list.size + 1 else list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_choose_pic, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (position == list.size) {
            holder.pic.setImageResource(R.drawable.ic_add_pic)
            holder.del.visibility = View.GONE
            holder.pic.setOnClickListener { listener?.onAddPicClick(0, holder.adapterPosition) }
        } else {
            val media = list[position]
            Glide.with(context).load(media.cropPath ?: media.path).into(holder.pic)
            holder.del.visibility = View.VISIBLE
            holder.pic.setOnClickListener(null)
            holder.del.setOnClickListener { listener?.onAddPicClick(1, holder.adapterPosition) }
        }
    }
}
