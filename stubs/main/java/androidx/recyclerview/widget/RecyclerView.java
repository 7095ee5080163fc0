// Stands in for androidx.recyclerview.widget.RecyclerView: a vertical
// list (a LinearLayout) holding one view per adapter item, made and bound through the adapter and
// rebound on notifyDataSetChanged; it scrolls by drag, to a position and smoothly.
// Views are not recycled and item changes are not animated.
package androidx.recyclerview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class RecyclerView extends LinearLayout {
    public static final int VERTICAL = 1;

    private Adapter<?> adapter;
    private LayoutManager layoutManager;
    private ItemAnimator itemAnimator = new SimpleItemAnimator();
    private final ArrayList<ViewHolder> holders = new ArrayList<>();
    private final State state = new State();
    private final int touchSlop;
    private int contentHeight;
    private int pendingPosition = -1;
    private ValueAnimator scrollAnimator;
    private float lastTouchY;
    private boolean dragging;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter<?> newAdapter) {
        if (adapter != null) adapter.recyclerView = null;
        adapter = newAdapter;
        removeAllViews();
        holders.clear();
        if (adapter != null) adapter.recyclerView = this;
        rebind();
    }

    public void setLayoutManager(LayoutManager manager) {
        if (layoutManager != null) layoutManager.recyclerView = null;
        layoutManager = manager;
        // A layout manager still held by another list is moved here silently; androidx throws for
        // one already attached to a RecyclerView.
        if (manager != null) manager.recyclerView = this;
        requestLayout();
    }

    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    public void setItemAnimator(ItemAnimator animator) {
        itemAnimator = animator;
    }

    /** Scrolls at once so that the item at position is fully shown. */
    public void scrollToPosition(int position) {
        // This still scrolls when no layout manager is set; androidx logs an error and does
        // nothing without one.
        stopScroll();
        if (position < 0 || position >= holders.size()) return;
        if (isLaidOut() && !isLayoutRequested()) {
            scrollTo(0, scrollYFor(position));
        } else {
            pendingPosition = position;
        }
    }

    /** Scrolls smoothly, through the layout manager, so that the item at position is fully shown. */
    public void smoothScrollToPosition(int position) {
        if (layoutManager != null) layoutManager.smoothScrollToPosition(this, state, position);
    }

    /** Makes a view for each new item, drops the views of removed ones, and binds every item from 0 on. */
    void rebind() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
        for (int position = 0; position < count; position++) {
            if (position == holders.size()) {
                // The view type is always 0 here; androidx passes getItemViewType(position), which
                // is 0 unless overridden.
                ViewHolder holder = adapter.onCreateViewHolder(this, 0);
                holders.add(holder);
                addView(holder.itemView);
            }
            // Every item is bound on each rebind, whether it is shown or not; androidx binds only
            // the rows it lays out.
            adapter.bind(holders.get(position), position);
        }
        requestLayout();
    }

    void smoothScrollTo(LinearSmoothScroller scroller) {
        stopScroll();
        int position = scroller.targetPosition;
        if (position < 0 || position >= holders.size()) return;
        if (!isLaidOut() || isLayoutRequested()) {
            pendingPosition = position;
            return;
        }
        int start = getScrollY();
        int target = scrollYFor(position);
        if (target == start) return;
        float millisPerPixel = scroller.calculateSpeedPerPixel(getResources().getDisplayMetrics());
        scrollAnimator = ValueAnimator.ofInt(start, target);
        scrollAnimator.setDuration((long) Math.ceil(Math.abs(target - start) * millisPerPixel));
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    void stopScroll() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    /** The position of the first item whose view reaches into the shown area, or -1 with no items. */
    int firstShownPosition() {
        for (int position = 0; position < holders.size(); position++) {
            if (holders.get(position).itemView.getBottom() > getScrollY() + getPaddingTop()) return position;
        }
        return holders.size() - 1;
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }

    /** The scroll nearest to the current one that shows the whole item at position. */
    private int scrollYFor(int position) {
        View view = holders.get(position).itemView;
        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        int top = view.getTop() - params.topMargin - getPaddingTop();
        int bottom = view.getBottom() + params.bottomMargin + getPaddingBottom() - getHeight();
        int y = getScrollY();
        if (top < y) y = top;
        else if (bottom > y) y = bottom;
        return Math.max(0, Math.min(y, maxScroll()));
    }

    /** Rows are measured at their own height, however tall the list is; the list scrolls over them. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int anyHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int width = 0;
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, anyHeight, 0);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            width = Math.max(width, child.getMeasuredWidth() + params.leftMargin + params.rightMargin);
            height += child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
        }
        contentHeight = height;
        width += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            // Rows that fill the width are measured again against the width the list took.
            int listWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE && child.getLayoutParams().width == LayoutParams.MATCH_PARENT) {
                    measureChildWithMargins(child, listWidth, 0, anyHeight, 0);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pendingPosition >= 0 && pendingPosition < holders.size()) {
            scrollTo(0, scrollYFor(pendingPosition));
        } else if (getScrollY() > maxScroll()) {
            scrollTo(0, maxScroll());
        }
        pendingPosition = -1;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return Math.max(contentHeight, getHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                dragging = false;
                stopScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && maxScroll() > 0 && Math.abs(event.getY() - lastTouchY) > touchSlop) {
                    dragging = true;
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    /** Drags the rows; touches on a list that does not scroll are left to the views under it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (maxScroll() == 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                stopScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (lastTouchY - event.getY());
                if (!dragging && Math.abs(dy) > touchSlop) dragging = true;
                if (dragging) {
                    scrollTo(0, Math.max(0, Math.min(getScrollY() + dy, maxScroll())));
                    lastTouchY -= dy;
                }
                break;
            // Lifting the finger only ends the drag here; androidx would also fling with the
            // finger's velocity.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final void notifyDataSetChanged() {
            // Only the list that last took this adapter is rebound; androidx notifies every list
            // observing the adapter.
            if (recyclerView != null) recyclerView.rebind();
        }

        @SuppressWarnings("unchecked")
        final void bind(ViewHolder holder, int position) {
            onBindViewHolder((VH) holder, position);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
    }

    /** The layout state handed to a layout manager; this list keeps none beyond its own fields. */
    public static class State {
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public abstract void smoothScrollToPosition(RecyclerView recyclerView, State state, int position);

        public void startSmoothScroll(SmoothScroller smoothScroller) {
            if (recyclerView != null) smoothScroller.start(recyclerView);
        }
    }

    public abstract static class SmoothScroller {
        int targetPosition = -1;
        RecyclerView recyclerView;

        public void setTargetPosition(int targetPosition) {
            this.targetPosition = targetPosition;
        }

        abstract void start(RecyclerView recyclerView);
    }

    public abstract static class ItemAnimator {
    }
}
