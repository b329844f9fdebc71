// Stand-in for CircleProgressBar: a ring that fills with the progress (of 100) around the percentage.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int progress;

    /**
     * This stub reads none of the bar's own layout attributes, unlike the library's view, which
     * takes its colors and style from them.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2 - stroke;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.DKGRAY);
        canvas.drawOval(ring, paint);
        paint.setColor(0xFF3F9FE0);
        canvas.drawArc(ring, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(progress + "%", cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
