/*
 * onDraw builds the ring on every draw from the current stroke width, view size, progress and max,
 * reusing one Paint and one RectF. setStrokeWidth invalidates, so a new width shows at once.
 */
package com.melmemex.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Draws its progress as a ring: a dim full circle with an arc from the top, clockwise, for the
 * share of progress to max.
 */
public class CircularProgressBar extends ProgressBar {
    public int strokeWidth = 8;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        paint.setStyle(Paint.Style.STROKE);
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float half = strokeWidth / 2f;
        // The oval is inset by half the stroke so the stroke is not clipped: a stroke of 8 on a
        // 100 px view gives an oval from 4 to 96.
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.DKGRAY);
        canvas.drawOval(bounds, paint);
        paint.setColor(Color.WHITE);
        // The arc starts at -90 degrees, the top. Progress 25 of max 100 sweeps 90 degrees, and
        // max(1, ...) keeps a max of 0 from dividing by zero.
        canvas.drawArc(bounds, -90, 360f * getProgress() / Math.max(1, getMax()), false, paint);
    }
}
