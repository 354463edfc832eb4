// Stand-in for SelectTextHelper (com.xiaoguang.selecttext): long press on the TextView selects its whole
// text (setSelectAll(true)) or the word under the finger, highlights it, reports it through
// OnSelectListener.onTextSelected and shows a PopupWindow above the text with the menu items added to the
// Builder. No drag handles or magnifier: those Builder settings are accepted and ignored.
package com.xiaoguang.selecttext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The touch listener only records where a finger went down and returns false, so the long-click
 * listener can use that point when selecting a word. selectWordAt widens a selection shorter than
 * selectTextLength, rightwards first and leftwards once it reaches the end of the text. select
 * switches the TextView to a SPANNABLE buffer when needed and keeps one BackgroundColorSpan, which
 * clearHighlight removes before each new selection. The menu is posted popDelay ms later and
 * skipped if the span was cleared by then or the view has no window token; a dismissed popup
 * clears the field only if it is still the one shown. Of the listener's callbacks, only
 * onLongClick, onTextSelected, onSelectAllShowCustomPop, onReset and onDismiss are ever called.
 */
public class SelectTextHelper {

    public interface OnSelectListener {
        void onClick(View v, CharSequence originalContent);
        void onLongClick(View v);
        void onTextSelected(CharSequence content);
        void onDismiss();
        void onClickUrl(String url);
        void onSelectAllShowCustomPop();
        void onReset();
        void onDismissCustomPop();
        void onScrolling();
    }

    public static class Builder {
        public interface onSeparateItemClickListener {
            void onClick();
        }

        private final TextView textView;
        private int selectedColor = 0x663F51B5;
        private boolean selectAll = true;
        private boolean selectedAllNoPop;
        private int selectTextLength = 1;
        private int popDelay = 100;
        private int popAnimationStyle;
        private int popBackground;
        private final List<Object[]> items = new ArrayList<>(); // {iconRes or 0, label (Integer res or String), listener}

        public Builder(TextView textView) { this.textView = textView; }

        public Builder setCursorHandleColor(int color) { return this; }
        public Builder setCursorHandleSizeInDp(float dp) { return this; }
        public Builder setSelectedColor(int color) { selectedColor = color; return this; }
        public Builder setSelectAll(boolean selectAll) { this.selectAll = selectAll; return this; }
        public Builder setScrollShow(boolean show) { return this; }
        public Builder setSelectedAllNoPop(boolean noPop) { selectedAllNoPop = noPop; return this; }
        public Builder setMagnifierShow(boolean show) { return this; }
        public Builder setSelectTextLength(int length) { selectTextLength = Math.max(1, length); return this; }
        public Builder setPopDelay(int delayMs) { popDelay = delayMs; return this; }
        public Builder setPopAnimationStyle(int style) { popAnimationStyle = style; return this; }
        /** Popup background drawable; the arrow image is not drawn. */
        public Builder setPopStyle(int backgroundRes, int arrowRes) { popBackground = backgroundRes; return this; }

        public Builder addItem(int textRes, onSeparateItemClickListener l) { return addItem(0, (Object) textRes, l); }
        public Builder addItem(String text, onSeparateItemClickListener l) { return addItem(0, (Object) text, l); }
        public Builder addItem(int iconRes, int textRes, onSeparateItemClickListener l) { return addItem(iconRes, (Object) textRes, l); }
        public Builder addItem(int iconRes, String text, onSeparateItemClickListener l) { return addItem(iconRes, (Object) text, l); }

        private Builder addItem(int iconRes, Object label, onSeparateItemClickListener l) {
            items.add(new Object[]{iconRes, label, l});
            return this;
        }

        public SelectTextHelper build() { return new SelectTextHelper(this); }
    }

    private final Builder b;
    private final TextView textView;
    private OnSelectListener listener;
    private BackgroundColorSpan span;
    private PopupWindow popup;
    private float downX, downY;

    @SuppressLint("ClickableViewAccessibility")
    private SelectTextHelper(Builder builder) {
        b = builder;
        textView = builder.textView;
        textView.setOnTouchListener((v, e) -> {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) { downX = e.getX(); downY = e.getY(); }
            return false;
        });
        textView.setOnLongClickListener(v -> {
            if (listener != null) listener.onLongClick(v);
            if (b.selectAll) selectAll();
            else selectWordAt(downX, downY);
            return true;
        });
    }

    public void setSelectListener(OnSelectListener l) { listener = l; }

    /** Selects the whole text and shows the menu (unless setSelectedAllNoPop(true), which asks for the custom pop). */
    public void selectAll() {
        CharSequence t = textView.getText();
        if (t == null || t.length() == 0) return;
        select(0, t.length());
        if (b.selectedAllNoPop) {
            if (listener != null) listener.onSelectAllShowCustomPop();
        } else {
            showPopDelayed();
        }
    }

    /** Clears the selection and hides the menu. */
    public void reset() {
        clearHighlight();
        dismissPop();
        if (listener != null) listener.onReset();
    }

    private void selectWordAt(float x, float y) {
        CharSequence t = textView.getText();
        if (t == null || t.length() == 0) return;
        int off = textView.getLayout() == null ? 0 : textView.getOffsetForPosition(x, y);
        off = Math.max(0, Math.min(t.length() - 1, off));
        int s = off, e = off;
        while (s > 0 && Character.isLetterOrDigit(t.charAt(s - 1))) s--;
        while (e < t.length() && Character.isLetterOrDigit(t.charAt(e))) e++;
        if (e == s) e = s + 1;
        while (e - s < b.selectTextLength && (e < t.length() || s > 0)) { if (e < t.length()) e++; else s--; }
        select(s, e);
        showPopDelayed();
    }

    private void select(int start, int end) {
        clearHighlight();
        if (!(textView.getText() instanceof Spannable)) textView.setText(textView.getText(), TextView.BufferType.SPANNABLE);
        span = new BackgroundColorSpan(b.selectedColor);
        ((Spannable) textView.getText()).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (listener != null) listener.onTextSelected(textView.getText().subSequence(start, end).toString());
    }

    private void clearHighlight() {
        if (span != null && textView.getText() instanceof Spannable) ((Spannable) textView.getText()).removeSpan(span);
        span = null;
    }

    private void showPopDelayed() {
        textView.postDelayed(this::showPop, b.popDelay);
    }

    private void showPop() {
        if (span == null || textView.getWindowToken() == null) return;
        dismissPop();
        Context ctx = textView.getContext();
        float dp = ctx.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.HORIZONTAL);
        if (b.popBackground != 0) row.setBackgroundResource(b.popBackground);
        else row.setBackgroundColor(0xFF4C4C4C);
        for (Object[] item : b.items) {
            TextView tv = new TextView(ctx);
            Object label = item[1];
            tv.setText(label instanceof Integer ? ctx.getString((Integer) label) : (String) label);
            tv.setTextColor(0xFFFFFFFF);
            tv.setTextSize(12);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding((int) (10 * dp), (int) (8 * dp), (int) (10 * dp), (int) (8 * dp));
            int icon = (Integer) item[0];
            if (icon != 0) {
                Drawable d = ctx.getDrawable(icon);
                if (d != null) {
                    d.setBounds(0, 0, (int) (20 * dp), (int) (20 * dp));
                    tv.setCompoundDrawables(null, d, null, null);
                }
            }
            Builder.onSeparateItemClickListener l = (Builder.onSeparateItemClickListener) item[2];
            tv.setOnClickListener(v -> l.onClick());
            row.addView(tv);
        }
        popup = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setOutsideTouchable(true);
        if (b.popAnimationStyle != 0) popup.setAnimationStyle(b.popAnimationStyle);
        final PopupWindow shown = popup;
        popup.setOnDismissListener(() -> {
            if (popup == shown) popup = null;
            if (listener != null) listener.onDismiss();
        });
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] loc = new int[2];
        textView.getLocationInWindow(loc);
        int y = loc[1] - row.getMeasuredHeight();
        if (y < 0) y = loc[1] + textView.getHeight();
        popup.showAtLocation(textView, Gravity.TOP | Gravity.START, loc[0], y);
    }

    private void dismissPop() {
        if (popup != null) {
            PopupWindow p = popup;
            popup = null;
            p.dismiss();
        }
    }
}
