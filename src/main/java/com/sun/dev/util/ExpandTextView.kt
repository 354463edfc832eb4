/*
 * Keeps the full text in originalText and rebuilds what is shown in render, which every state
 * change calls. Text that fits in collapsedLines is shown as is, and so is any text before a
 * positive width is known. Otherwise the expanded flag picks one of two forms: the whole text plus
 * the close suffix, or a prefix shortened until it and the open suffix fit. Line counts come from
 * StaticLayouts measured with this view's own paint and spacing.
 */
package com.sun.dev.util

import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.TextView

/**
 * A TextView that shows at most maxLines of its original text with an "展开" suffix, and the whole
 * text with a "收起" suffix after a tap. initWidth must be given the width the text is laid out in.
 */
class ExpandTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : TextView(context, attrs, defStyleAttr) {

    private var originalText: CharSequence = ""
    /**
     * Stays Int.MAX_VALUE until setMaxLines is called, so by default no text counts as too long
     * and no suffix appears.
     */
    private var collapsedLines = Int.MAX_VALUE
    /**
     * Stays 0 until initWidth is called; render then shows the plain text, because the usable
     * width is not positive.
     */
    private var layoutWidth = 0
    private var expanded = false
    private var closeInNewLine = false
    private var openSuffixColor = Color.BLUE
    private var closeSuffixColor = Color.BLUE

    init {
        setOnClickListener {
            expanded = !expanded
            render()
        }
    }

    fun initWidth(width: Int) {
        layoutWidth = width
    }

    /**
     * Records the limit for render; render itself calls super.setMaxLines, so switching between
     * expanded and collapsed never overwrites collapsedLines.
     */
    override fun setMaxLines(maxLines: Int) {
        collapsedLines = maxLines
        super.setMaxLines(maxLines)
    }

    /**
     * The change is shown at once; this view has no expand animation.
     */
    fun setHasAnimation(hasAnimation: Boolean) {
    }

    fun setCloseInNewLine(closeInNewLine: Boolean) {
        this.closeInNewLine = closeInNewLine
    }

    fun setOpenSuffixColor(color: Int) {
        openSuffixColor = color
    }

    fun setCloseSuffixColor(color: Int) {
        closeSuffixColor = color
    }

    fun setOriginalText(text: CharSequence) {
        originalText = text
        expanded = false
        render()
    }

    private fun render() {
        val width = layoutWidth - paddingLeft - paddingRight
        if (width <= 0 || lineCount(originalText, width) <= collapsedLines) {
            super.setMaxLines(collapsedLines)
            text = originalText
            return
        }
        if (expanded) {
            super.setMaxLines(Int.MAX_VALUE)
            text = withSuffix(originalText, if (closeInNewLine) "\n" else " ", CLOSE, closeSuffixColor)
        } else {
            super.setMaxLines(collapsedLines)
            // Cut the text until it and the suffix fit in collapsedLines.
            var end = layout(originalText, width).getLineEnd(collapsedLines - 1)
            var shown = withSuffix(originalText.subSequence(0, end).trimEnd(), "…", OPEN, openSuffixColor)
            // Example: with collapsedLines 2, end starts at the end of the second line; if "…展开"
            // wraps onto a third line, one character is dropped per pass until the result fits in
            // two lines, or until end reaches 0.
            while (end > 0 && lineCount(shown, width) > collapsedLines) {
                end--
                shown = withSuffix(originalText.subSequence(0, end).trimEnd(), "…", OPEN, openSuffixColor)
            }
            text = shown
        }
    }

    /**
     * Only the suffix gets the color span; the gap (a space, a newline or the ellipsis) keeps the
     * normal text color.
     */
    private fun withSuffix(body: CharSequence, gap: String, suffix: String, color: Int): CharSequence {
        val builder = SpannableStringBuilder(body).append(gap)
        val start = builder.length
        builder.append(suffix)
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    private fun lineCount(text: CharSequence, width: Int): Int = layout(text, width).lineCount

    /**
     * Uses the view's paint, line spacing and font padding so the counted lines match the drawn
     * ones; the constructor used is deprecated, hence the suppression.
     */
    @Suppress("DEPRECATION")
    private fun layout(text: CharSequence, width: Int): StaticLayout =
        StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
            lineSpacingMultiplier, lineSpacingExtra, includeFontPadding)

    companion object {
        private const val OPEN = "展开"
        private const val CLOSE = "收起"
    }
}
