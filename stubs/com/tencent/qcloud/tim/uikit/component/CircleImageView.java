// Stand-in for the Tencent IM UI kit (TUIKit, not available here): an ImageView drawn inside a circle (or rounded corners when a radius is set).
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    /** Corner radius in pixels; below zero (the default) draws a full circle. */
    private int radius = -1;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** Used by the kit's lists (setItemAvatarRadius / setAvatarRadius). */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w > 0 && h > 0) {
            float r = Math.min(w, h) / 2f;
            if (radius >= 0 && radius < r) {
                r = radius;
            }
            bounds.set(0, 0, w, h);
            clip.reset();
            clip.addRoundRect(bounds, r, r, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
