/*
 * Draws a circular progress indicator: a full rim circle in light grey, changeable through
 * setRimColor, with a bar arc on top whose color comes from the barColor attribute (grey if
 * unset). Each incrementProgress() adds one degree to the bar's sweep and schedules a redraw, and
 * onDraw sweeps that many degrees clockwise from the top, so 360 calls close the ring.
 */
package com.obtatia.rambooster;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular progress wheel: a rim circle with an arc over it that grows one step of 360 on
 * each incrementProgress().
 */
public class ProgressWheel extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Sweep of the bar in degrees; starts empty and only grows.
     */
    private int progress = 0;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        barPaint.setColor(a.getColor(R.styleable.ProgressWheel_barColor, Color.GRAY));
        // The TypedArray is released as soon as the bar color has been read from it.
        a.recycle();
        rimPaint.setColor(Color.LTGRAY);
        // 8 dp in pixels, e.g. 16 px at density 2.0, shared by both strokes.
        float width = getResources().getDisplayMetrics().density * 8;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        invalidate();
    }

    /**
     * Adds one step; safe to call from any thread.
     */
    public void incrementProgress() {
        progress++;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = rimPaint.getStrokeWidth();
        // A stroke is centered on the oval's edge, so insetting by the full stroke width keeps the
        // whole ring inside the view.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        canvas.drawArc(bounds, -90, progress, false, barPaint);
    }
}
