/*
 * Draws an ImageView's image inside a rounded rectangle: on every draw it sizes a reused rectangle
 * to the view, rebuilds a path with an 18-unit corner radius on both axes, clips the canvas to
 * that path and only then lets ImageView draw.
 */
package com.ralbeza.mxaudioplayerpro.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its image clipped to a rectangle with rounded corners.
 */
public class RoundRectCornerImageView extends ImageView {

    private float radius = 18.0f;
    private Path path;
    private RectF rect;

    public RoundRectCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so path and rect exist before the first onDraw and are reused
     * on each draw rather than allocated there.
     */
    private void init() {
        path = new Path();
        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are read again on each draw, so a resized view gets matching corners; reset
        // drops the previous shape, which would otherwise pile up in the path.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        // The clip must be set before this call, because only drawing done after clipPath is
        // clipped.
        super.onDraw(canvas);
    }
}
