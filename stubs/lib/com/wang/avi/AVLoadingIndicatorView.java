package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the loading-indicator library's view, written for this project from its callers.
 * smoothToShow() fades it in, smoothToHide() fades it out and then makes it INVISIBLE; while it
 * is drawn it shows a ring of dots with one bright dot going round. It has no XML attributes and
 * none of the library's other indicator styles.
 */
public class AVLoadingIndicatorView extends View {

    private static final int DOTS = 8;
    private static final long FADE_MILLIS = 200;
    private static final long FRAME_MILLIS = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frame;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFF03A9F4);
    }

    /** Makes the view visible, fading it in when it was hidden. */
    public void smoothToShow() {
        animate().cancel();
        if (getVisibility() != VISIBLE) {
            setAlpha(0f);
            setVisibility(VISIBLE);
        }
        animate().alpha(1f).setDuration(FADE_MILLIS);
    }

    /** Fades the view out, then makes it invisible. */
    public void smoothToHide() {
        animate().cancel();
        animate().alpha(0f).setDuration(FADE_MILLIS).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(INVISIBLE);
                setAlpha(1f);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.75f;
        float dot = Math.min(cx, cy) * 0.15f;
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            // The dot at the current frame is brightest; the ones behind it fade.
            int age = (frame - i + DOTS) % DOTS;
            paint.setAlpha(255 - age * 200 / DOTS);
            canvas.drawCircle(cx + radius * (float) Math.sin(angle), cy - radius * (float) Math.cos(angle),
                    dot, paint);
        }
        frame = (frame + 1) % DOTS;
        // The next frame is asked for only while the view is drawn, so a hidden indicator stops.
        postInvalidateDelayed(FRAME_MILLIS);
    }
}
