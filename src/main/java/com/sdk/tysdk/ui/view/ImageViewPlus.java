/*
 * Draws the image inside a circle. Each onDraw rebuilds a circular path from the current size,
 * clips the canvas to it, and lets ImageView draw through the clip. For a 200x100 view the circle
 * is centred at (100, 50) with radius 50.
 */
package com.sdk.tysdk.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/* Round image (the avatar): draws its picture clipped to the largest centred circle. */
public class ImageViewPlus extends ImageView {
    private final Path circle = new Path();

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        circle.reset();
        circle.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        // save and restore keep the clip limited to this view's own drawing.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
