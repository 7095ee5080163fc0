// Stands in for androidx.constraintlayout.widget.ConstraintLayout: a
// FrameLayout whose children sit vertically by their LayoutParams' vertical bias, and where a
// 0 width or height ("match constraint") fills the parent, the only constraint target here.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    /**
     * Only the inflation constructor; androidx's ConstraintLayout can also be made from a context
     * alone.
     */
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams source) {
        return new LayoutParams(source);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LayoutParams;
    }

    /** A 0 size is measured as MATCH_PARENT: the space between the constraints, here the parent's. */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec, int heightUsed) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        int width = params.width;
        int height = params.height;
        if (width == 0) params.width = LayoutParams.MATCH_PARENT;
        if (height == 0) params.height = LayoutParams.MATCH_PARENT;
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        params.width = width;
        params.height = height;
    }

    /** Places each child in the free vertical space by its vertical bias, unless its layout_gravity sets a vertical side. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int space = bottom - top - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            // androidx's ConstraintLayout ignores layout_gravity; here a vertical gravity takes
            // over from the bias.
            if (params.gravity != LayoutParams.UNSPECIFIED_GRAVITY
                    && (params.gravity & Gravity.VERTICAL_GRAVITY_MASK) != 0) continue;
            int height = child.getMeasuredHeight();
            int free = space - params.topMargin - params.bottomMargin - height;
            int childTop = getPaddingTop() + params.topMargin + Math.round(free * params.verticalBias);
            child.layout(child.getLeft(), childTop, child.getRight(), childTop + height);
        }
    }

    /**
     * Holds no horizontal bias or constraint ids, which androidx's params read from
     * layout_constraint attributes.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        /** Vertical bias: 0 puts the child at the top of the free space, 1 at the bottom. */
        public float verticalBias = 0.5f;
        /** Margins used when a constraint target is gone. This stand-in has no constraint targets, so they are only held. */
        public int goneLeftMargin;
        public int goneTopMargin;
        public int goneRightMargin;
        public int goneBottomMargin;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) source;
                setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
            if (source instanceof FrameLayout.LayoutParams) {
                gravity = ((FrameLayout.LayoutParams) source).gravity;
            }
            if (source instanceof LayoutParams) {
                LayoutParams other = (LayoutParams) source;
                verticalBias = other.verticalBias;
                goneLeftMargin = other.goneLeftMargin;
                goneTopMargin = other.goneTopMargin;
                goneRightMargin = other.goneRightMargin;
                goneBottomMargin = other.goneBottomMargin;
            }
        }
    }
}
