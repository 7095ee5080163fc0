// Stands in for com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar: a horizontal progress
// bar drawn as a rounded track with a rounded fill. The corner radius is in pixels; the colours
// come from android:progressBackgroundTint and android:progressTint when set.
package com.akexorcist.roundcornerprogressbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

public class RoundCornerProgressBar extends ProgressBar {
    private int radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        radius = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float corner = Math.min(radius, (bottom - top) / 2f);

        rect.set(left, top, right, bottom);
        paint.setColor(colorOf(getProgressBackgroundTintList(), 0x66000000));
        canvas.drawRoundRect(rect, corner, corner, paint);

        // No secondary progress is drawn here, unlike the library, which fills it behind the main
        // progress.
        float fraction = getMax() <= 0 ? 0f : Math.min(1f, Math.max(0f, getProgress() / (float) getMax()));
        if (fraction > 0f) {
            rect.set(left, top, left + (right - left) * fraction, bottom);
            paint.setColor(colorOf(getProgressTintList(), Color.WHITE));
            canvas.drawRoundRect(rect, corner, corner, paint);
        }
    }

    private int colorOf(ColorStateList list, int fallback) {
        return list == null ? fallback : list.getColorForState(getDrawableState(), list.getDefaultColor());
    }
}
