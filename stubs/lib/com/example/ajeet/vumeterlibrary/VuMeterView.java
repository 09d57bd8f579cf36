package com.example.ajeet.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the VU-meter library's view, written for this project from its callers. It draws
 * three level bars; after resume(true) their heights move on a timer while the view is shown.
 * It has no XML attributes, no pause/stop and no link to the audio being played: the levels are
 * made up.
 */
public class VuMeterView extends View {

    private static final int BARS = 3;
    private static final long FRAME_MILLIS = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean animating;
    private int frame;

    public VuMeterView(Context context) {
        this(context, null);
    }

    public VuMeterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VuMeterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFFFF9800);
    }

    /** Shows the bars; with animate they keep moving while the view is drawn. */
    public void resume(boolean animate) {
        animating = animate;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float slot = width / (float) BARS;
        for (int i = 0; i < BARS; i++) {
            // Each bar rises and falls between a third and its full height, out of step with the
            // next one.
            int step = (frame + i * 2) % 8;
            float level = (step < 4 ? step + 2 : 10 - step) / 6f;
            float left = getPaddingLeft() + i * slot + slot * 0.15f;
            float bottom = getPaddingTop() + height;
            canvas.drawRect(left, bottom - height * level, left + slot * 0.7f, bottom, paint);
        }
        if (animating) {
            frame++;
            // The next frame is asked for only while the view is drawn, so a hidden or detached
            // meter stops animating.
            postInvalidateDelayed(FRAME_MILLIS);
        }
    }
}
