/*
 * Presents a text result as rendered Markdown with inline LaTeX in a dialog fragment, with buttons
 * to copy the raw text, save it or close. Constructor arguments are stored in mutable fields that
 * initView reads once, when onCreateView builds the view, so changing content later does not
 * re-render. onCreateView inflates the layout, caches the four text views and hands off to
 * initView for listeners and rendering. onStart then sizes the window to 80% of the screen width
 * and 70% of its height, centers it, and turns off dismissal by touching outside.
 */
package com.sun.dev.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.sun.dev.R
import com.sun.dev.util.ScreenUtils
import com.sun.dev.util.toast
import io.noties.markwon.Markwon
import io.noties.markwon.ext.latex.JLatexMathPlugin
import io.noties.markwon.inlineparser.MarkwonInlineParserPlugin
import java.util.Locale
import java.util.regex.Pattern

class SentenceCommonResultDialog(content: String? = "", inputContext: String? = "", onclicked: View.OnClickListener? = null) : DialogFragment() {
    var content:String? = content
    var inputContext:String? = inputContext
    var onclicked:View.OnClickListener? = onclicked
    var onSaveClick:View.OnClickListener? = null
    lateinit var tvContent :TextView
    lateinit var tvCopy :TextView
    lateinit var tvKnow  :TextView
    lateinit var tv_save  :TextView

    fun setonClicked(onclicked: View.OnClickListener) {
        onSaveClick = onclicked
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Both dialog and its window are force-unwrapped, so the fragment must be shown as a
        // dialog when this runs.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 加载自定义布局
        val view = inflater.inflate(R.layout.dialog_sentence_common_result, container, false)
        tvContent=view.findViewById(R.id.tv_content)
        tvCopy=view.findViewById(R.id.tv_copy)
        tvKnow=view.findViewById(R.id.tv_already_know)
        tv_save = view.findViewById(R.id.tv_save)
        initView()
        return view
    }

    private fun matcherSearchText(text: String, keyword: String): SpannableString {
        val spannableString = SpannableString(text)
        val pattern = Pattern.compile(keyword)
        val matcher = pattern.matcher(SpannableString(text.lowercase(Locale.getDefault())))
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            spannableString.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    private fun initView() {
        tvKnow.setOnClickListener {
            dismiss()
        }
        // onSaveClick is read only once, here. setonClicked must be called before the view is
        // created, or the save button gets no listener.
        tv_save.setOnClickListener(onSaveClick)

        // A new renderer is built on each view creation. The LaTeX plugin is sized from
        // tvContent's current text size, so formulas scale with the body text, and inline formulas
        // are enabled.
        val markwon: Markwon = Markwon.builder(requireContext())
                .usePlugin(MarkwonInlineParserPlugin.create())
                .usePlugin(
                        JLatexMathPlugin.create(tvContent.textSize) {
                            it.inlinesEnabled(true)
                        }
                )
                .build()
        // A null content is rendered as the text "null", because toString() on a null String?
        // returns that.
        markwon.setMarkdown(tvContent,content.toString())


        tvCopy.setOnClickListener {
            // Copies the raw Markdown source, not the rendered text; the "label" string is only
            // the clip's description.
            val clip = ClipData.newPlainText("label", content)
            val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(clip)
            "复制到剪切板".toast()
        }
        // Returning false leaves the long click unconsumed, so the view's default long-press
        // handling still runs.
        tvContent.setOnLongClickListener {
            false
        }
    }

    override fun onStart() {
        super.onStart()
        dialog!!.apply {
            // Touching outside does not close the dialog; the close button and Back still do,
            // since cancelability is left unchanged.
            setCanceledOnTouchOutside(false)
            val window = this.window
            window!!.apply {
                //去除原生背景的边距（若不加，会导致宽度始终无法全屏）
                setBackgroundDrawable(ColorDrawable(Color.WHITE))
                //给布局最外层设置padding，与内层背景padding不同
                //此处相当于dialog全屏，去除外层的默认padding
                decorView.setPadding(0, 0, 0, 0)
                // This replaces the white drawable set a few lines above, leaving the window
                // background transparent.
                setBackgroundDrawableResource(android.R.color.transparent)
                // For example, a 1080 × 2340 screen gives an 864 × 1638 window.
                val layoutParams = attributes
                layoutParams.apply {
                    width = (ScreenUtils.getScreenWidth(dialog!!.context) * 0.8).toInt()  //宽度为屏幕宽度的80%
                    height = (ScreenUtils.getScreenHeight(dialog!!.context) * 0.7).toInt()  // 高度为屏幕高度的70%
                }
                attributes = layoutParams

                // Gravity is set after the first assignment, so attributes is written a second
                // time to apply it.
                layoutParams.gravity = Gravity.CENTER
                attributes = layoutParams
            }
        }
    }
}
