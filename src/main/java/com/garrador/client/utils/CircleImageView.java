/*
 * Shows its image clipped to the largest centred circle, with CENTER_CROP so the picture fills
 * that circle.
 */
package com.garrador.client.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片裁剪成圆形显示
 */
public class CircleImageView extends ImageView {
    private Path mPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        mPath.reset();
        // Radius is half the shorter side: a 200x120 view clips to radius 60 around (100, 60);
        // save and restore confine the clip to this draw.
        mPath.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
