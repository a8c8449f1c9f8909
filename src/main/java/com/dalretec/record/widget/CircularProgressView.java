/*
 * Draws a round record button: a filled dot whose color follows the view's selected state, a gray
 * ring, and a green arc over it for process/total. The setters store the value and invalidate, so
 * the next onDraw shows it.
 */
package com.dalretec.record.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录制按钮：中间圆点，外圈按 process/total 画进度；录制中（selected）圆点变红。
 */
public class CircularProgressView extends View {
    public int total = 100;
    public int process = 0;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF oval = new RectF();

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotal(int total) {
        this.total = total;
        invalidate();
    }

    public void setProcess(int process) {
        this.process = process;
        invalidate();
    }

    public int getProcess() {
        return process;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Sizes scale with the view: a 120px square gives stroke 10, r 60, a dot of radius 40, and
        // a ring box from 5 to 115 so the stroke stays inside the bounds.
        float stroke = getWidth() / 12f;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isSelected() ? Color.RED : Color.WHITE);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r - stroke * 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.GRAY);
        oval.set(getWidth() / 2f - r + stroke / 2, getHeight() / 2f - r + stroke / 2,
                getWidth() / 2f + r - stroke / 2, getHeight() / 2f + r - stroke / 2);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.GREEN);
        // The sweep starts at the top (-90 degrees) and runs clockwise; process 30 of total 100
        // gives 108 degrees. A total of 0 or less draws no arc.
        canvas.drawArc(oval, -90, total > 0 ? 360f * process / total : 0, false, paint);
    }
}
