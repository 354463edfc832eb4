/*
 * Shows a conversation list of SessionContentBean rows: entries whose type is 0 use the left
 * layout, where the content is rendered as Markdown with LaTeX, and every other entry uses the
 * right layout as plain text with a bottom line. Each holder routes its action buttons to the
 * adapter's child-click listener as an integer code plus the row position. A long press builds a
 * SelectTextHelper popup whose items post OperationTypeEvent on the default EventBus with the text
 * last reported by onTextSelected. The listener fields live on the adapter and are read when a
 * click happens, so a listener set after the holders exist still receives clicks.
 */
package com.sun.dev.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.sun.dev.R
import com.sun.dev.bean.SessionContentBean
import com.sun.dev.event.OperationTypeEvent
import com.sun.dev.selecttextview.SelectTextEvent
import com.sun.dev.util.ToastUtils
import com.xiaoguang.selecttext.SelectTextHelper
import io.noties.markwon.Markwon
import io.noties.markwon.ext.latex.JLatexMathPlugin
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin
import org.greenrobot.eventbus.EventBus

/**
 * The adapter only reads the list, so callers must call the RecyclerView notify methods after they
 * change it.
 */
class SpeechRecognizerAdapter(
    val context: Context,
    private val data: List<SessionContentBean>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each adapter keeps its own two listeners, so one screen's setter never replaces another's.
     */
    private var onItemChildClickListener: OnItemChildClickListener? = null
    /**
     * Both listeners may stay null; every click handler checks for null first, so taps do nothing
     * until a setter is called.
     */
    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemChildClickListener {
        /**
         * The type argument carries the action code of the tapped button (1 play or voice, 2
         * repeat, 3 analysis, 4 change error, 5 translate, 6 mind map), and view is the tapped
         * child view.
         */
        fun onItemChildClick(view: View?, position: Int, type: Int?)
    }

    /**
     * This setter shares its name with the one below, and Kotlin chooses between them by the
     * listener interface passed in; this one fills the child-click slot.
     */
    fun setOnItemClickListener(listener: OnItemChildClickListener) {
        onItemChildClickListener = listener
    }

    /**
     * Fired when a row's root view is tapped, but only left rows register a root click handler.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Overload of the setter above for whole-row taps; passing this interface fills only the
     * row-click slot.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * Any type other than 0 maps to the right layout, so for example types 1, 2 and -1 all become
     * view type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (data[position].type == 0) 0 else 1
    }

    /**
     * The view type picks the layout; both layouts must contain a view with id tv_copy, since each
     * holder looks up its content view by that id.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_left, parent, false)
                LeftViewHolder(view)
            }
            1 -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_right, parent, false)
                RightViewHolder(view)
            }
            else -> {
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_left, parent, false)
                LeftViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Both layouts get their text on every bind, so a recycled holder never keeps the previous
     * row's content.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = data[position]
        when (holder) {
            is LeftViewHolder -> {
                // The plain text assigned here is replaced by the rendered Markdown further down.
                holder.tvContent?.text = bean.content
                holder.tvContent?.let {
                    // A new Markwon instance is built on each bind; the LaTeX plugin takes the
                    // view's current text size, so formulas match the body font.
                    val markwon = Markwon.builder(context)
                        .usePlugin(MarkwonInlineParserPlugin.create())
                        .usePlugin(JLatexMathPlugin.create(it.textSize)
                        {
                            // Inline formulas rely on the inline parser plugin registered just
                            // above, which is why both plugins are added together.
                            it.inlinesEnabled(true)
                        })
                        .build()
                    // Renders bean.content into the left bubble, so Markdown and LaTeX markup
                    // appear formatted and not as raw characters.
                    markwon.setMarkdown(holder.tvContent!!, bean.content)
                    Log.e("AAAABB", bean.content.toString())
                }
            }
            is RightViewHolder -> {
                holder.tvContent?.text = bean.content
                // The right layout also shows bottomContent; left rows ignore that field.
                holder.tvToCharacters?.text = bean.bottomContent
                holder.tvContent?.isVisible = true
            }
        }

    }

    /**
     * 左边内容
     * @param itemView View
     */
    inner class LeftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * A new helper replaces this one on every long press, and the popup callbacks read it to
         * reset the selection.
         */
        var mSelectableTextHelper: SelectTextHelper? = null
         var tvContent: TextView? = null
        private var tvPlay: TextView? = null
        private var tvTranslate: TextView? = null
        private var tvRepeat: TextView? = null
        private var tvMindMap: TextView? = null
        private var tvAnalysis: TextView? = null
        /**
         * Written by onTextSelected and read by every popup item; it stays null until a selection
         * has been reported.
         */
        var selectedText: String? = null
        var tvLeftVoice: TextView? = null
        private var tvMindCopy: TextView? = null

        init {
            // All views are looked up once here, and the !! calls below throw at holder creation
            // if item_left lacks any of these ids, except tv_mind_copy, which is null-checked.
            tvContent = itemView.findViewById(R.id.tv_copy)
            tvPlay = itemView.findViewById(R.id.tv_play)
            tvTranslate = itemView.findViewById(R.id.tv_translate)
            tvRepeat = itemView.findViewById(R.id.tv_repeat)
            tvMindMap = itemView.findViewById(R.id.tv_mind_map)
            tvAnalysis = itemView.findViewById(R.id.tv_analysis)
            tvLeftVoice = itemView.findViewById(R.id.tv_left_voice)
            tvMindCopy = itemView.findViewById(R.id.tv_mind_copy)
            // The voice and play buttons both report code 1, so the listener cannot tell them
            // apart except by the view argument.
            tvLeftVoice!!.setOnClickListener {
                if (onItemChildClickListener != null) {
                    // adapterPosition is read at click time, so it follows later inserts and
                    // removals; it can be RecyclerView.NO_POSITION (-1) if the holder is no longer
                    // bound.
                    onItemChildClickListener!!.onItemChildClick(it, adapterPosition, 1)
                }
            }
            tvPlay!!.setOnClickListener {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemChildClick(it, adapterPosition, 1)
                }
            }
            tvRepeat!!.setOnClickListener {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemChildClick(it, adapterPosition, 2)
                }
            }
            tvAnalysis!!.setOnClickListener {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemChildClick(it, adapterPosition, 3)
                }
            }
            tvTranslate!!.setOnClickListener {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemChildClick(it, adapterPosition, 5)
                }
            }
            tvMindMap!!.setOnClickListener {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemChildClick(it, adapterPosition, 6)
                }
            }
            tvMindCopy?.setOnClickListener {
                // Copies the whole message after trimming surrounding whitespace, whatever part is
                // selected; the same string serves as both the clip label and the clip text.
                var content = tvContent?.text?.trim().toString()
                val cm: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText(content, content));
                ToastUtils.show(context, "已复制")
            }
            // Only left rows forward whole-row taps to onItemClickListener.
            itemView.setOnClickListener {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(adapterPosition)
                }
            }
            // Returning true consumes the long press, so no further long-click handling runs for
            // this view.
            tvContent!!.setOnLongClickListener {
                selectText(tvContent!!)
                true
            }
        }

        /**
         * The parameters shadow the fields of the same name; the popup's copy item passes those
         * fields in, and the helper is reset after the clip is set so the selection highlight and
         * popup clear.
         */
        fun copy(mSelectableTextHelper: SelectTextHelper?, selectedText: String?) {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText(selectedText, selectedText))
            mSelectableTextHelper?.reset()
            ToastUtils.show(context, "已复制")
        }

        private fun selectAll() {
            mSelectableTextHelper?.selectAll()
        }

        /**
         * Builds a fresh helper with a custom popup and registers the selection callbacks; nothing
         * here starts a selection itself, so the helper's own behaviour decides what happens after
         * the build.
         */
        private fun selectText(textView: TextView) {
            mSelectableTextHelper = SelectTextHelper.Builder(textView)
                .setCursorHandleColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setCursorHandleSizeInDp(16F)
                .setSelectedColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorAccentTransparent
                    )
                )
                .setSelectAll(true)
                .setScrollShow(false)
                .setSelectedAllNoPop(false)
                .setMagnifierShow(false)
                .setSelectTextLength(2)
                .setPopDelay(10)
                .setPopAnimationStyle(R.style.Base_Animation_AppCompat_Dialog)
                .addItem(
                    R.mipmap.icon_mind_map,
                    R.string.Mind,
                    object : SelectTextHelper.Builder.onSeparateItemClickListener {
                        // Popup events use their own codes: here mind map is 6 and play 1, as on
                        // the buttons, but translate is 2 and analysis 4, whereas the buttons
                        // report 5 and 3.
                        override fun onClick() {
                            EventBus.getDefault().post(
                                OperationTypeEvent(
                                    6, selectedText.toString(),
                                    adapterPosition
                                )
                            )
                            mSelectableTextHelper?.reset()
                        }
                    })
                .addItem(
                    R.mipmap.icon_copy,
                    R.string.copy,
                    object : SelectTextHelper.Builder.onSeparateItemClickListener {
                        override fun onClick() {
                            // Unlike the other items, copy does not post an event; it writes to
                            // the clipboard directly and resets the helper inside copy.
                            copy(mSelectableTextHelper, selectedText)
                        }
                    })
                .addItem(
                    R.mipmap.icon_play,
                    "播放",
                    object : SelectTextHelper.Builder.onSeparateItemClickListener {
                        override fun onClick() {
                            EventBus.getDefault().post(OperationTypeEvent(1, selectedText.toString(),
                                adapterPosition))
                            mSelectableTextHelper?.reset()
                        }
                    })
                .addItem(
                    R.mipmap.icon_translate,
                    "翻译",
                    object : SelectTextHelper.Builder.onSeparateItemClickListener {
                        override fun onClick() {
                            EventBus.getDefault().post(OperationTypeEvent(2, selectedText.toString(),
                                adapterPosition))
                            mSelectableTextHelper?.reset()
                        }
                    })
                .addItem(R.mipmap.icon_analysis, "解析",
                    object : SelectTextHelper.Builder.onSeparateItemClickListener {
                        override fun onClick() {
                            EventBus.getDefault().post(OperationTypeEvent(4, selectedText.toString(),
                                adapterPosition))
                            mSelectableTextHelper?.reset()
                        }
                    })
                .setPopStyle(R.drawable.shape_color_4c4c4c_radius_8, R.drawable.ic_arrow)
                .build()

            // The listener must be attached right after build, because onTextSelected is what
            // fills selectedText for the popup items.
            mSelectableTextHelper!!.setSelectListener(object : SelectTextHelper.OnSelectListener {
                override fun onTextSelected(content: CharSequence) {
                    selectedText = content.toString()
                }

                override fun onScrolling() {
                    // 消失逻辑
                    val runnable = Runnable {
                        mSelectableTextHelper!!.reset()
                    }
                }
                override fun onClick(v: View, originalContent: CharSequence) {}
                override fun onLongClick(v: View) {}
                // Opens a tapped link with ACTION_VIEW through the adapter's context.
                override fun onClickUrl(url: String) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    context.startActivity(intent)
                }

                override fun onReset() {
                    // Each reset and each dismissal of the custom popup posts the same
                    // dismissAllPop event on the default bus.
                    EventBus.getDefault().post(SelectTextEvent("dismissAllPop"))
                }

                override fun onDismissCustomPop() {
                    // 消失事件
                    EventBus.getDefault().post(SelectTextEvent("dismissAllPop"))
                }

                override fun onDismiss() {}

                // 监听自定义pop的显示
                override fun onSelectAllShowCustomPop() {}

            })
        }
    }

    /**
     * 右边内容
     * @param itemView View
     */
    internal inner class RightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Right rows keep their own helper and selection text, separate from left rows, and each
         * long press rebuilds the helper.
         */
        var mSelectableTextHelper: SelectTextHelper? = null
        var tvToCharacters: TextView? = null
        var tvContent: TextView? = null
        private var tvPlay: TextView? = null
        private var tvChangeError: TextView? = null
        private var tvTranslate: TextView? = null
        private var tvAnalysis: TextView? = null
        private var tvMindMap: TextView? = null
        var selectedText: String? = null
        private var tvMindCopy: TextView? = null

        init {
            // As in the left holder, the !! calls below throw when the holder is created if
            // item_right lacks tv_copy or any button id, tv_mind_copy included.
            tvContent = itemView.findViewById(R.id.tv_copy)
            tvPlay = itemView.findViewById(R.id.tv_play)
            tvChangeError = itemView.findViewById(R.id.tv_change_error)
            tvTranslate = itemView.findViewById(R.id.tv_translate)
            tvAnalysis = itemView.findViewById(R.id.tv_analysis)
            tvMindMap = itemView.findViewById(R.id.tv_mind_map)
            tvMindCopy = itemView.findViewById(R.id.tv_mind_copy)
            tvPlay!!.setOnClickListener {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemChildClick(it, adapterPosition, 1)
                }
            }
            // The change-error button exists only in right rows and reports code 4.
            tvChangeError!!.setOnClickListener {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemChildClick(it, adapterPosition, 4)
                }
            }
            tvAnalysis!!.setOnClickListener {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemChildClick(it, adapterPosition, 3)
                }
            }
            tvTranslate!!.setOnClickListener {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemChildClick(it, adapterPosition, 5)
                }
            }
            tvMindCopy!!.setOnClickListener {
                // Copies the whole trimmed message; the text is converted to a string before
                // trimming, so the result is always a String.
                var content = tvContent?.text.toString().trim()
                val cm: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText(content, content));
                ToastUtils.show(context, "已复制")
            }
            // Unlike left rows, a right row posts dismissAllPop before building its helper, so
            // other open popups are asked to close first.
            tvContent!!.setOnLongClickListener {
                EventBus.getDefault().post(SelectTextEvent("dismissAllPop"))
                selectText(tvContent!!)
                true
            }

            tvMindMap!!.setOnClickListener {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener!!.onItemChildClick(it, adapterPosition, 6)
                }
            }
        }

        fun copy(mSelectableTextHelper: SelectTextHelper?, selectedText: String?) {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText(selectedText, selectedText))
            mSelectableTextHelper?.reset()
            ToastUtils.show(context, "已复制")
        }

        private fun selectAll() {
            mSelectableTextHelper?.selectAll()
        }

        /**
         * Same setup as in the left holder, but the popup also offers change error, and every
         * label comes from string resources.
         */
        private fun selectText(textView: TextView) {
            mSelectableTextHelper = SelectTextHelper.Builder(textView)
                .setCursorHandleColor(ContextCompat.getColor(context, R.color.colorAccent))
                .setCursorHandleSizeInDp(16F)
                .setSelectedColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorAccentTransparent
                    )
                )
                .setSelectAll(true)
                .setScrollShow(false)
                .setSelectedAllNoPop(false)
                .setMagnifierShow(false)
                .setSelectTextLength(2)
                .setPopDelay(10)
                .setPopAnimationStyle(R.style.Base_Animation_AppCompat_Dialog)
                .addItem(
                    R.mipmap.icon_mind_map,
                    R.string.Mind,
                    object : SelectTextHelper.Builder.onSeparateItemClickListener {
                        // Posts code 6 with the selected text and row position, then resets the
                        // helper so the popup closes.
                        override fun onClick() {
                            EventBus.getDefault().post(
                                OperationTypeEvent(
                                    6, selectedText.toString(),
                                    adapterPosition
                                )
                            )
                            mSelectableTextHelper?.reset()
                        }
                    })
                .addItem(
                    R.mipmap.icon_copy,
                    R.string.copy,
                    object : SelectTextHelper.Builder.onSeparateItemClickListener {
                        override fun onClick() {
                            // Copies only the selected span, not the whole message as the copy
                            // button does.
                            copy(mSelectableTextHelper, selectedText)
                        }
                    })
                .addItem(
                    R.mipmap.icon_play,
                    R.string.play,
                    object : SelectTextHelper.Builder.onSeparateItemClickListener {
                        override fun onClick() {
                            EventBus.getDefault().post(OperationTypeEvent(1, selectedText.toString(),
                                adapterPosition))
                            mSelectableTextHelper?.reset()
                        }
                    })
                .addItem(R.mipmap.icon_change_error,
                    R.string.error,
                    object : SelectTextHelper.Builder.onSeparateItemClickListener {
                        override fun onClick() {
                            // Change error posts code 5 in the popup, while the change-error
                            // button reports 4 to the child-click listener.
                            EventBus.getDefault().post(OperationTypeEvent(5, selectedText.toString(), adapterPosition))
                            mSelectableTextHelper?.reset()
                        }
                    })
                .addItem(
                    R.mipmap.icon_translate,
                    R.string.translate,
                    object : SelectTextHelper.Builder.onSeparateItemClickListener {
                        override fun onClick() {
                            EventBus.getDefault().post(OperationTypeEvent(2, selectedText.toString(),
                                adapterPosition))
                            mSelectableTextHelper?.reset()
                        }
                    })
                .addItem(
                    R.mipmap.icon_analysis,
                    R.string.analysis,
                    object : SelectTextHelper.Builder.onSeparateItemClickListener {
                        override fun onClick() {
                            EventBus.getDefault().post(OperationTypeEvent(4, selectedText.toString(),
                                adapterPosition))
                            mSelectableTextHelper?.reset()
                        }
                    })
                .setPopStyle(R.drawable.shape_color_4c4c4c_radius_8, R.drawable.ic_arrow)
                .build()
            // Registered right after build so that selectedText is current before any popup item
            // reads it.
            mSelectableTextHelper!!.setSelectListener(object : SelectTextHelper.OnSelectListener {
                override fun onTextSelected(content: CharSequence) {
                    selectedText = content.toString()
                }

                override fun onScrolling() {
                    // 消失逻辑
                    val runnable = Runnable {
                        mSelectableTextHelper!!.reset()
                    }
                }

                override fun onClick(v: View, originalContent: CharSequence) {}
                override fun onLongClick(v: View) {}
                override fun onClickUrl(url: String) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    context.startActivity(intent)
                }

                override fun onReset() {
                    // Posted on reset, matching the left holder, so the rest of the screen can
                    // react to the closed selection.
                    EventBus.getDefault().post(SelectTextEvent("dismissAllPop"))
                }

                override fun onDismissCustomPop() {
                    // 消失事件
                    EventBus.getDefault().post(SelectTextEvent("dismissAllPop"))
                }

                override fun onDismiss() {}
                override fun onSelectAllShowCustomPop() {}
            })
        }
    }
}
