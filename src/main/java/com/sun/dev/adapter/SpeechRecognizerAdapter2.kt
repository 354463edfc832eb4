/*
 * Shows a mutable list of SessionContentBean chat entries in a RecyclerView, using a left or right
 * row layout chosen by each bean's type. onBindViewHolder reads the bean's flags (repeat,
 * translate, mind map, tips, playing) to set texts, icons and visibility, and renders left-row
 * content as Markdown with inline LaTeX. The view holders wire their icons to one
 * OnItemChildClickListener, passing the adapter position and a companion action code so the caller
 * knows which icon was tapped; the caller is expected to change the bean and rebind. Long-pressing
 * left-row text opens a SelectTextHelper popup whose copy item puts the last reported selection on
 * the clipboard. The companion flag isSelectTextHelper is shared by every holder of every
 * instance.
 */
package com.sun.dev.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.sun.dev.R
import com.sun.dev.bean.SessionContentBean
import com.sun.dev.util.ToastUtils
import com.xiaoguang.selecttext.SelectTextHelper
import io.noties.markwon.Markwon
import io.noties.markwon.ext.latex.JLatexMathPlugin
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin
import org.jetbrains.anko.runOnUiThread

 /**
  * The list is stored by reference and getItemCount reads its size on each call, so callers that
  * add, remove or edit beans must notify this adapter themselves.
  */
 class SpeechRecognizerAdapter2(
    val context: Context,
    private val data: MutableList<SessionContentBean>) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * These codes are sent as the third argument of onItemChildClick, and bean.playing is compared
     * with them to decide which play icon shows the playing image.
     */
    companion object {
        val LEFT_PROMPT_PLAY = 0
        val LEFT_CONTENT_PLAY = 1
        val LEFT_REPEAT = 2
        val LEFT_ANALYSIS = 3
        val LEFT_TRANS = 5
        val LEFT_MIND_MAP = 6
        val RIGHT_CONTENT_PLAY = 7
        val RIGHT_LOCAL_CONTENT_PLAY = 8
        val LEFT_PROMPT_TRANS = 9
        val RIGHT_PROMPT_TRANS = 10

        //标记是否已开启SelectTextHelper文本选择
        var isSelectTextHelper = false
    }

    /**
     * Each adapter keeps its own two listeners, so one screen's setter never replaces another's.
     */
    private var onItemChildClickListener: OnItemChildClickListener? = null
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Kotlin picks this overload by the argument's interface type; despite the name, it stores the
     * child-click listener that every icon in both holders reports to.
     */
    fun setOnItemClickListener(listener: OnItemChildClickListener) {
        onItemChildClickListener = listener
    }

    /**
     * Stores the whole-row click listener, which only left rows report to.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * Only type 0 gives view type 0 (left row); any other value, e.g. 3, gives 1 (right row), so
     * the else branch in onCreateViewHolder is only a fallback.
     */
    override fun getItemViewType(position: Int): Int {
        val type = data[position].type
        return if (type == 0) {
            0
        } else {
            1
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the inflated item itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            0 -> {
                LeftViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_left1, parent, false))
            }

            1 -> {
                RightViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_right1, parent, false))
            }

            else -> LeftViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_left1, parent, false))
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Every bind rewrites each text, icon and visibility the holder shows, because recycled
     * holders still carry the previous bean's state; skipping a branch would leak one row's state
     * into another.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = data[position]
        if (holder is LeftViewHolder) {
            // 显示时间
            holder.tv_time?.text = bean.time
            // In repeat mode the masked clickRepeatContent is shown instead of content; when
            // tvContent exists, this plain text is replaced by the Markdown render further down.
            if (bean.isClickRepeat) {
                holder.tvRepeat?.setImageResource(R.mipmap.ic_repeat_select)
                holder.tvContent?.text = bean.clickRepeatContent
            } else {
                holder.tvRepeat?.setImageResource(R.mipmap.ic_repeat)
                holder.tvContent?.text = bean.content
            }

            holder.tv_content_prompt?.text = bean.bottomContent
            // Tips are hidden when the prompt text is null or empty, or when the user closed them
            // via isCloseTips; right rows check only the emptiness.
            if (bean.bottomContent.isNullOrEmpty() || bean.isCloseTips) {
                holder.ll_tips?.visibility = View.GONE
            } else {
                holder.ll_tips?.visibility = View.VISIBLE
            }
            holder.tv_tran_content?.text = bean.translateContent
            if (bean.isTranslate) {
                holder.tv_tran_content?.visibility = View.VISIBLE
            } else {
                holder.tv_tran_content?.visibility = View.GONE
            }
            holder.tv_tran_content_prompt?.text = bean.translateContentPrompt
            if (bean.isTranslatePrompt) {
                holder.tv_tran_content_prompt?.visibility = View.VISIBLE
            } else {
                holder.tv_tran_content_prompt?.visibility = View.GONE
            }
            // The mind-map flag both shows the mind-map area and swaps the icon to its selected
            // image, so the two always match.
            if (bean.isMindMap) {
                holder.view_mind_map?.visibility = View.VISIBLE
                holder.tvMindMap?.setImageResource(R.mipmap.ic_mind_map_select)
            } else {
                holder.view_mind_map?.visibility = View.GONE
                holder.tvMindMap?.setImageResource(R.mipmap.ic_mind_map)
            }

            // A new Markwon is built on each bind; the LaTeX plugin takes tvContent's text size in
            // pixels so formulas match the text, and the inline parser plugin is used together
            // with inlinesEnabled(true) so formulas inside a line of text are rendered too.
            if (holder.tvContent != null) {
                val markwon = Markwon.builder(context)
                    .usePlugin(MarkwonInlineParserPlugin.create())
                    .usePlugin(JLatexMathPlugin.create(holder.tvContent!!.textSize) { builder ->
                        builder.inlinesEnabled(true)
                    })
                    .build()
                // contentRepeat runs before rendering so clickRepeatContent is already filled on
                // the first repeat bind; later binds reuse the stored masked text.
                if (bean.isClickRepeat) {
                    contentRepeat(bean)
                    markwon.setMarkdown(holder.tvContent!!, bean.clickRepeatContent)
                } else {
                    markwon.setMarkdown(holder.tvContent!!, bean.content)
                }
                Log.e("AAAABB", "${bean.content}")
            }

            // A bean holds a single playing code, so at most one of the two left icons shows the
            // playing image; every other state sets the static play icon back.
            if (holder.iv_content != null) {
                if (bean.playing == LEFT_CONTENT_PLAY) {
                    Glide.with(context).load(R.mipmap.playing).into(holder.iv_content!!)
                } else {
                    holder.iv_content!!.setImageResource(R.mipmap.ic_bofang)
                }
            }

            if (holder.iv_content_prompt != null) {
                if (bean.playing == LEFT_PROMPT_PLAY) {
                    Glide.with(context).load(R.mipmap.playing).into(holder.iv_content_prompt!!)
                } else {
                    holder.iv_content_prompt!!.setImageResource(R.mipmap.ic_bofang)
                }
            }
            // Clearing isNewMessage here makes this branch run only on the first bind of that
            // bean.
            if (bean.isNewMessage) {
                bean.isNewMessage = false
                context.runOnUiThread {
                }
            }
        } else if (holder is RightViewHolder) {
            // Right rows set content as plain text, with no Markdown rendering.
            holder.tv_time?.text = bean.time
            holder.tvContent?.text = bean.content
            holder.tv_content_prompt?.text = bean.bottomContent
            if (bean.bottomContent.isNullOrEmpty()) {
                holder.ll_tips?.visibility = View.GONE
            } else {
                holder.ll_tips?.visibility = View.VISIBLE
            }
            // Only contentType 1 shows the local-voice icon, so its playing state below is only
            // visible for such beans; its idle icon is ic_bofang_black rather than ic_bofang.
            if (bean.contentType == 1) {
                holder.iv_local_vice?.visibility = View.VISIBLE
            } else {
                holder.iv_local_vice?.visibility = View.GONE
            }
            holder.tv_tran_content_prompt?.text = bean.translateContentPrompt
            if (bean.isTranslatePrompt) {
                holder.tv_tran_content_prompt?.visibility = View.VISIBLE
            } else {
                holder.tv_tran_content_prompt?.visibility = View.GONE
            }
            if (holder.iv_net_vice != null) {
                if (bean.playing == RIGHT_CONTENT_PLAY) {
                    Glide.with(context).load(R.mipmap.playing).into(holder.iv_net_vice!!)
                } else {
                    holder.iv_net_vice!!.setImageResource(R.mipmap.ic_bofang)
                }
            }

            if (holder.iv_local_vice != null) {
                if (bean.playing == RIGHT_LOCAL_CONTENT_PLAY) {
                    Glide.with(context).load(R.mipmap.playing).into(holder.iv_local_vice!!)
                } else {
                    holder.iv_local_vice!!.setImageResource(R.mipmap.ic_bofang_black)
                }
            }
        }
    }

    /**
     * Looks up its views once and attaches all listeners in init; as an inner class it reads the
     * adapter's listener fields and context at click time, so a listener set after holders exist
     * still receives clicks. The `!!` on the icons means item_left1 must contain those ids, or
     * building the holder throws.
     */
    inner class LeftViewHolder(itemView: View) : ViewHolder(itemView) {
        var tv_time: TextView? = null
        var tvContent: TextView? = null
        var tv_content_prompt: TextView? = null
        var tv_tran_content: TextView? = null
        var tv_tran_content_prompt: TextView? = null
        var tvTranslate: ImageView? = null
        var iv_prompt_tran: ImageView? = null
        var tvRepeat: ImageView? = null
        var tvMindMap: ImageView? = null
        var tvAnalysis: ImageView? = null
        var tvMindCopy: ImageView? = null
        var view_mind_map: View? = null
        var ll_tips: LinearLayout? = null
        var iv_content_prompt: ImageView? = null
        var iv_content: ImageView? = null
        /**
         * One helper and one selected string per selectable view: the first pair serves tvContent,
         * the second serves tv_content_prompt, so the two selections never overwrite each other.
         */
        var mSelectableTextHelper: SelectTextHelper? = null
        var mSelectableTextHelperTwo: SelectTextHelper? = null
        var selectedText: String? = null
        var selectedTextTwo: String? = null

        init {
            tv_time = itemView.findViewById<TextView>(R.id.tv_time)
            tvContent = itemView.findViewById<TextView>(R.id.tv_content)
            tv_content_prompt = itemView.findViewById<TextView>(R.id.tv_content_prompt)
            tv_tran_content = itemView.findViewById<TextView>(R.id.tv_tran_content)
            tv_tran_content_prompt = itemView.findViewById<TextView>(R.id.tv_tran_content_prompt)
            tvTranslate = itemView.findViewById<ImageView>(R.id.tv_translate)
            iv_prompt_tran = itemView.findViewById<ImageView>(R.id.iv_prompt_tran)
            tvRepeat = itemView.findViewById<ImageView>(R.id.tv_repeat)
            tvMindMap = itemView.findViewById<ImageView>(R.id.tv_mind_map)
            tvAnalysis = itemView.findViewById<ImageView>(R.id.tv_analysis)
            tvMindCopy = itemView.findViewById<ImageView>(R.id.tv_mind_copy)
            view_mind_map = itemView.findViewById<View>(R.id.view_mind_map)
            ll_tips = itemView.findViewById<LinearLayout>(R.id.ll_tips)
            iv_content_prompt = itemView.findViewById<ImageView>(R.id.iv_content_prompt)
            iv_content = itemView.findViewById<ImageView>(R.id.iv_content)
            // adapterPosition is read when the click happens, not at bind time; RecyclerView
            // returns NO_POSITION (-1) if the item was removed while its view is still on screen,
            // so listeners must handle that value.
            iv_content!!.setOnClickListener { v ->
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemChildClick(v, this.adapterPosition, LEFT_CONTENT_PLAY)
                }
            }
            iv_content_prompt!!.setOnClickListener { v ->
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemChildClick(v, this.adapterPosition, LEFT_PROMPT_PLAY)
                }
            }

            tvTranslate!!.setOnClickListener { v ->
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemChildClick(v, this.adapterPosition, LEFT_TRANS)
                }
            }
            iv_prompt_tran!!.setOnClickListener { v ->
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemChildClick(v, this.adapterPosition, LEFT_PROMPT_TRANS)
                }
            }

            tvAnalysis!!.setOnClickListener { v ->
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemChildClick(v, this.adapterPosition, LEFT_ANALYSIS)
                }
            }

            tvRepeat!!.setOnClickListener { v ->
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemChildClick(v, this.adapterPosition, LEFT_REPEAT)
                }
            }
            tvMindMap!!.setOnClickListener { v ->
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemChildClick(v, this.adapterPosition, LEFT_MIND_MAP)
                }
            }
            // Copies the whole text shown in tvContent, i.e. the rendered result after Markdown,
            // trimmed at both ends, so "  a b  " is copied as "a b"; no selection is involved.
            tvMindCopy?.setOnClickListener { v ->
                val content = "${tvContent?.text?.trim()}"
                //获取到系统的剪贴板
                val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The whole trimmed text is used as both the clip label and the clip text.
                val clipData = ClipData.newPlainText(content, content)
                //把内容放到cmb里
                cmb.setPrimaryClip(clipData)
                //提示
                ToastUtils.show(context, "已复制")
            }
            // The row click reports only the position, with no action code.
            itemView.setOnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(this.adapterPosition)
                }
            }

            // Each long press builds a fresh SelectTextHelper on the view; returning true consumes
            // the long press so no further long-click handling runs.
            tvContent!!.setOnLongClickListener {
                selectText(tvContent!!)
                true
            }
            tv_content_prompt!!.setOnLongClickListener {
                selectTextTwo(tv_content_prompt!!)
                true
            }
            // The selected strings start as "" only while no helper has been opened yet in any
            // holder; once the shared flag is true, new holders keep them null until
            // onTextSelected sets them.
            if (!isSelectTextHelper) {
                selectedText = ""
                selectedTextTwo = ""
            }
        }

        private fun selectAll() {
            if (mSelectableTextHelper != null) {
                mSelectableTextHelper!!.selectAll()
            }
        }

        /**
         * Puts the given text on the clipboard, using the same text as the clip label, then resets
         * the helper to clear its selection and popup before the toast; the text passed in is
         * whatever onTextSelected last stored.
         */
        fun copy(mSelectableTextHelper: SelectTextHelper?, selectedText: String?) {
            //获取到系统的剪贴板
            val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText(selectedText, selectedText)
            //把内容放到cmb里
            cmb.setPrimaryClip(clipData)
            if (mSelectableTextHelper != null) {
                mSelectableTextHelper.reset()
            }
            //提示
            ToastUtils.show(context, "已复制")
        }

        /**
         * Sets the shared flag, then builds a helper on the given view with selection colors, a
         * minimum selection length of 2 and a 10 ms popup delay. The menu lambdas read
         * mSelectableTextHelper and selectedText when tapped, not when built, so they see the
         * helper assigned here and the latest selection.
         */
        private fun selectText(textView: TextView) {
            isSelectTextHelper = true
            mSelectableTextHelper = SelectTextHelper.Builder(textView)
                .setCursorHandleColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setCursorHandleSizeInDp(16f)
                .setSelectedColor(ContextCompat.getColor(context, R.color.colorAccentTransparent))
                .setSelectAll(false)
                .setScrollShow(false)
                .setSelectedAllNoPop(false)
                .setMagnifierShow(false)
                .setSelectTextLength(2)
                .setPopDelay(10)
                .setPopAnimationStyle(R.style.Base_Animation_AppCompat_Dialog)
                .addItem(R.string.select_all) {
                    selectAll()
                }
                .addItem(R.string.copy) {
                    copy(mSelectableTextHelper, selectedText)
                }
                .addItem("翻译") {
                }
                .addItem("解析") {
                }
                .setPopStyle(R.drawable.shape_color_4c4c4c_radius_8, R.drawable.ic_arrow)
                .build()
            // onTextSelected keeps the current selection in selectedText for the copy item to
            // read; the other callbacks do nothing.
            mSelectableTextHelper!!.setSelectListener(object : SelectTextHelper.OnSelectListener {
                override fun onClick(v: View?, originalContent: CharSequence?) {}
                override fun onLongClick(v: View?) {}
                override fun onTextSelected(content: CharSequence?) {
                    selectedText = content.toString()
                }
                override fun onDismiss() {}
                override fun onClickUrl(url: String?) {}
                override fun onSelectAllShowCustomPop() {}
                override fun onReset() {}
                override fun onDismissCustomPop() {}
                override fun onScrolling() {}
            })
        }

        /**
         * Same setup as selectText but for the prompt view, storing into the second helper and
         * selectedTextTwo so copying from one view never takes the other view's selection.
         */
        private fun selectTextTwo(textView: TextView) {
            isSelectTextHelper = true
            mSelectableTextHelperTwo = SelectTextHelper.Builder(textView)
                .setCursorHandleColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setCursorHandleSizeInDp(16f)
                .setSelectedColor(ContextCompat.getColor(context, R.color.colorAccentTransparent))
                .setSelectAll(false)
                .setScrollShow(false)
                .setSelectedAllNoPop(false)
                .setMagnifierShow(false)
                .setSelectTextLength(2)
                .setPopDelay(10)
                .setPopAnimationStyle(R.style.Base_Animation_AppCompat_Dialog)
                .addItem(R.string.select_all) {
                    mSelectableTextHelperTwo?.selectAll()
                }
                .addItem(R.string.copy) {
                    copy(mSelectableTextHelperTwo, selectedTextTwo)
                }
                .addItem("翻译") {
                }
                .addItem("解析") {
                }
                .setPopStyle(R.drawable.shape_color_4c4c4c_radius_8, R.drawable.ic_arrow)
                .build()
            // Stores the prompt view's selection for its copy item.
            mSelectableTextHelperTwo!!.setSelectListener(object : SelectTextHelper.OnSelectListener {
                override fun onClick(v: View?, originalContent: CharSequence?) {}
                override fun onLongClick(v: View?) {}
                override fun onTextSelected(content: CharSequence?) {
                    selectedTextTwo = content.toString()
                }
                override fun onDismiss() {}
                override fun onClickUrl(url: String?) {}
                override fun onSelectAllShowCustomPop() {}
                override fun onReset() {}
                override fun onDismissCustomPop() {}
                override fun onScrolling() {}
            })
        }
    }

    /**
     * Looks up its views once and wires only the local-voice, network-voice and prompt-translate
     * icons, each guarded by a null check so item_right1 may leave any of them out; the holder's
     * helper and selection fields mirror the left holder's.
     */
    inner class RightViewHolder(itemView: View) : ViewHolder(itemView) {
        var tv_time: TextView? = null
        var tvContent: TextView? = null
        var tv_content_prompt: TextView? = null
        var ll_tips: LinearLayout? = null
        var tv_tran_content_prompt: TextView? = null
        var iv_local_vice: ImageView? = null
        var iv_net_vice: ImageView? = null
        var iv_prompt_tran: ImageView? = null

        var mSelectableTextHelper: SelectTextHelper? = null
        var mSelectableTextHelperTwo: SelectTextHelper? = null
        var selectedText: String? = null
        var selectedTextTwo: String? = null

        init {
            tv_time = itemView.findViewById<TextView>(R.id.tv_time)
            tvContent = itemView.findViewById<TextView>(R.id.tv_content)
            tv_content_prompt = itemView.findViewById<TextView>(R.id.tv_content_prompt)
            ll_tips = itemView.findViewById<LinearLayout>(R.id.ll_tips)
            iv_local_vice = itemView.findViewById<ImageView>(R.id.iv_local_vice)
            iv_net_vice = itemView.findViewById<ImageView>(R.id.iv_net_vice)
            iv_prompt_tran = itemView.findViewById<ImageView>(R.id.iv_prompt_tran)
            tv_tran_content_prompt = itemView.findViewById<TextView>(R.id.tv_tran_content_prompt)


            // Reports RIGHT_LOCAL_CONTENT_PLAY with the position read at click time.
            if (iv_local_vice != null) {
                iv_local_vice!!.setOnClickListener { itemChildView ->
                    if (onItemChildClickListener != null) {
                        onItemChildClickListener!!.onItemChildClick(itemChildView, this.adapterPosition, RIGHT_LOCAL_CONTENT_PLAY)
                    }
                }
            }

            if (iv_net_vice != null) {
                iv_net_vice!!.setOnClickListener { itemChildView ->
                    if (onItemChildClickListener != null) {
                        onItemChildClickListener!!.onItemChildClick(itemChildView, this.adapterPosition, RIGHT_CONTENT_PLAY)
                    }
                }
            }

            if (iv_prompt_tran != null) {
                iv_prompt_tran!!.setOnClickListener { itemChildView ->
                    if (onItemChildClickListener != null) {
                        onItemChildClickListener!!.onItemChildClick(
                            itemChildView,
                            this.adapterPosition,
                            RIGHT_PROMPT_TRANS
                        )
                    }
                }
            }
        }

        private fun selectAll() {
            if (mSelectableTextHelper != null) {
                mSelectableTextHelper!!.selectAll()
            }
        }

        /**
         * Same clipboard copy as the left holder: the text is both label and content, the helper
         * is reset if given, then a toast is shown.
         */
        fun copy(mSelectableTextHelper: SelectTextHelper?, selectedText: String?) {
            //获取到系统的剪贴板
            val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText(selectedText, selectedText)
            //把内容放到cmb里
            cmb.setPrimaryClip(clipData)
            if (mSelectableTextHelper != null) {
                mSelectableTextHelper.reset()
            }
            //提示
            ToastUtils.show(context, "已复制")
        }

        /**
         * Builds a content-view helper with the same settings as the left holder, except that the
         * last two menu items take their labels from string resources.
         */
        private fun selectText(textView: TextView) {
            isSelectTextHelper = true
            mSelectableTextHelper = SelectTextHelper.Builder(textView)
                .setCursorHandleColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setCursorHandleSizeInDp(16f)
                .setSelectedColor(ContextCompat.getColor(context, R.color.colorAccentTransparent))
                .setSelectAll(false)
                .setScrollShow(false)
                .setSelectedAllNoPop(false)
                .setMagnifierShow(false)
                .setSelectTextLength(2)
                .setPopDelay(10)
                .setPopAnimationStyle(R.style.Base_Animation_AppCompat_Dialog)
                .addItem(R.string.select_all) {
                    selectAll()
                }
                .addItem(R.string.copy) {
                    copy(mSelectableTextHelper, selectedText)
                }
                .addItem(R.string.translate) {
                }
                .addItem(R.string.analysis) {
                }
                .setPopStyle(R.drawable.shape_color_4c4c4c_radius_8, R.drawable.ic_arrow)
                .build()
            // onTextSelected stores the selection for the copy item.
            mSelectableTextHelper!!.setSelectListener(object : SelectTextHelper.OnSelectListener {
                override fun onClick(v: View?, originalContent: CharSequence?) {}
                override fun onLongClick(v: View?) {}
                override fun onTextSelected(content: CharSequence?) {
                    selectedText = content.toString()
                }
                override fun onDismiss() {}
                override fun onClickUrl(url: String?) {}
                override fun onSelectAllShowCustomPop() {}
                override fun onReset() {}
                override fun onDismissCustomPop() {}
                override fun onScrolling() {}
            })
        }

        /**
         * Builds the prompt-view helper, with its own helper field and selection string.
         */
        private fun selectTextTwo(textView: TextView) {
            isSelectTextHelper = true
            mSelectableTextHelperTwo = SelectTextHelper.Builder(textView)
                .setCursorHandleColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setCursorHandleSizeInDp(16f)
                .setSelectedColor(ContextCompat.getColor(context, R.color.colorAccentTransparent))
                .setSelectAll(false)
                .setScrollShow(false)
                .setSelectedAllNoPop(false)
                .setMagnifierShow(false)
                .setSelectTextLength(2)
                .setPopDelay(10)
                .setPopAnimationStyle(R.style.Base_Animation_AppCompat_Dialog)
                .addItem(R.string.select_all) {
                    mSelectableTextHelperTwo?.selectAll()
                }
                .addItem(R.string.copy) {
                    copy(mSelectableTextHelperTwo, selectedTextTwo)
                }
                .addItem("翻译") {
                }
                .addItem("解析") {
                }
                .setPopStyle(R.drawable.shape_color_4c4c4c_radius_8, R.drawable.ic_arrow)
                .build()
            // Stores the prompt view's selection in selectedTextTwo.
            mSelectableTextHelperTwo!!.setSelectListener(object : SelectTextHelper.OnSelectListener {
                override fun onClick(v: View?, originalContent: CharSequence?) {}
                override fun onLongClick(v: View?) {}
                override fun onTextSelected(content: CharSequence?) {
                    selectedTextTwo = content.toString()
                }
                override fun onDismiss() {}
                override fun onClickUrl(url: String?) {}
                override fun onSelectAllShowCustomPop() {}
                override fun onReset() {}
                override fun onDismissCustomPop() {}
                override fun onScrolling() {}
            })
        }
    }

    /**
     * type is declared nullable, but every shown call passes one of the companion action codes.
     */
    interface OnItemChildClickListener {
        fun onItemChildClick(itemChildView: View, position: Int, type: Int?)
    }

    /**
     * Receives only the adapter position, which may be NO_POSITION if the row is being removed.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    //生成遮盖部分文字的复述内容：有空格时隔词遮盖，否则每4个字符遮盖后2个
    fun contentRepeat(bean: SessionContentBean) {
        if (bean.clickRepeatContent.isNullOrEmpty()) {
            bean.clickRepeatContent = ""
            if (bean.content.contains(" ")) {
                val split = bean.content.split(" ")
                split.forEachIndexed { index, word ->
                    if (index % 2 == 0) {
                        bean.clickRepeatContent +=word
                    }else{
                        word.forEachIndexed { index, c ->
                            bean.clickRepeatContent += "*"
                        }
                    }
                    bean.clickRepeatContent +=" "
                }
            } else {

                // Example: for "你好世界再见" the indices 0 and 1 and 4 and 5 stay while 2 and 3 become
                // stars, giving "你好**再见".
                bean.content.forEachIndexed { index, c ->
                    if (index % 4 == 0) {
                        bean.clickRepeatContent += c
                    } else if (index % 4 == 1) {
                        bean.clickRepeatContent += c
                    } else {
                        bean.clickRepeatContent += "*"
                    }
                }
            }

        }
    }
}
