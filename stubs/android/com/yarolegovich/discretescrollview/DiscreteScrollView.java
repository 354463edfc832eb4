// Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview): a RecyclerView showing one item per page
// (horizontal LinearLayoutManager; item roots are match_parent wide) that snaps to the nearest item with a
// PagerSnapHelper, so a fling moves one item, and reports scroll start/progress/end and current-item changes to
// its listeners. Only the members this app calls.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll counts as started at the first non-idle state and as ended only at an idle state whose
 * snap view is already aligned, so an idle reached before settling is skipped; then
 * currentPosition moves to the snapped item and onCurrentItemChanged fires only if it changed.
 * onScrolled reports the current item's centre offset from the view's centre in item widths,
 * clamped to -1..1: an item 1080 wide centred 540 px left of centre gives 0.5, aiming at the next
 * item. scrollToPosition tells listeners in a posted runnable, once the holder exists and the
 * position is still current.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        /** scrollPosition: progress from currentPosition towards newPosition, -1..1 (positive = next item). */
        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);

        /** Called after a scroll settles on another item, and after scrollToPosition. */
        default void onCurrentItemChanged(T viewHolder, int adapterPosition) {
        }
    }

    private final List<ScrollStateChangeListener<ViewHolder>> listeners = new ArrayList<>();
    private final PagerSnapHelper snapHelper = new PagerSnapHelper() {
        @Override
        protected SmoothScroller createScroller(LayoutManager layoutManager) {
            return newScroller();
        }
    };
    private int currentPosition;
    private int transitionMillis = 300;
    private boolean scrolling;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    private LinearSmoothScroller newScroller() {
        return new LinearSmoothScroller(getContext()) {
            @Override
            protected void onTargetFound(View targetView, State state, Action action) {
                int[] d = snapHelper.calculateDistanceToFinalSnap(getLayoutManager(), targetView);
                action.update(d[0], d[1], Math.max(1, transitionMillis), new DecelerateInterpolator());
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                return Math.min(Math.max(1, transitionMillis), super.calculateTimeForScrolling(dx));
            }
        };
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        listeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    /** A fling always moves one item (PagerSnapHelper); the app only ever passes false. */
    public void setSlideOnFling(boolean result) {
    }

    /** Duration of the snap and of smoothScrollToPosition. */
    public void setItemTransitionTimeMillis(int millis) {
        transitionMillis = millis;
    }

    public void setOverScrollEnabled(boolean overScrollEnabled) {
        setOverScrollMode(overScrollEnabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    public int getCurrentItem() {
        return currentPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        currentPosition = position;
        post(() -> {
            ViewHolder holder = findViewHolderForAdapterPosition(position);
            if (holder != null && currentPosition == position) {
                for (ScrollStateChangeListener<ViewHolder> l : new ArrayList<>(listeners)) l.onCurrentItemChanged(holder, position);
            }
        });
    }

    @Override
    public void smoothScrollToPosition(int position) {
        if (getLayoutManager() == null) return;
        LinearSmoothScroller scroller = newScroller();
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE && !scrolling) {
            scrolling = true;
            ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
            if (holder != null) {
                for (ScrollStateChangeListener<ViewHolder> l : new ArrayList<>(listeners)) l.onScrollStart(holder, currentPosition);
            }
        } else if (state == SCROLL_STATE_IDLE && scrolling) {
            View snap = getLayoutManager() == null ? null : snapHelper.findSnapView(getLayoutManager());
            if (snap == null) return;
            int[] d = snapHelper.calculateDistanceToFinalSnap(getLayoutManager(), snap);
            if (d[0] != 0 || d[1] != 0) return; // the snap helper is about to settle it
            int position = getChildAdapterPosition(snap);
            if (position == NO_POSITION) return;
            scrolling = false;
            ViewHolder holder = getChildViewHolder(snap);
            boolean changed = position != currentPosition;
            currentPosition = position;
            for (ScrollStateChangeListener<ViewHolder> l : new ArrayList<>(listeners)) {
                l.onScrollEnd(holder, position);
                if (changed) l.onCurrentItemChanged(holder, position);
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (!scrolling || getAdapter() == null) return;
        ViewHolder current = findViewHolderForAdapterPosition(currentPosition);
        if (current == null || current.itemView.getWidth() == 0) return;
        View v = current.itemView;
        float progress = (getWidth() / 2f - (v.getLeft() + v.getRight()) / 2f) / v.getWidth();
        progress = Math.max(-1f, Math.min(1f, progress));
        int newPosition = currentPosition + (progress > 0 ? 1 : progress < 0 ? -1 : 0);
        newPosition = Math.max(0, Math.min(getAdapter().getItemCount() - 1, newPosition));
        ViewHolder next = findViewHolderForAdapterPosition(newPosition);
        for (ScrollStateChangeListener<ViewHolder> l : new ArrayList<>(listeners)) {
            l.onScroll(progress, currentPosition, newPosition, current, next);
        }
    }
}
