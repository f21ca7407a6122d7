/*
 * An image view drawn clipped to a circle. Each call to advanceRotation turns it one degree, and
 * the caller supplies the ticks.
 */
package com.liulishuo.sprout.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The mini player's round cover, which turns a step at each tick while a song plays.
 */
public class CircleMusicView extends AppCompatImageView {

    private static final float DEGREES_PER_TICK = 1f;
    private final Path clip = new Path();

    public CircleMusicView(Context context) {
        this(context, null);
    }

    public CircleMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void advanceRotation() {
        // The modulo keeps a non-negative rotation below 360, so it cannot grow without bound; for
        // example, 359 + 1 gives 0.
        setRotation((getRotation() + DEGREES_PER_TICK) % 360);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The radius is half the shorter side, so a 200x100 view shows a circle 100 pixels across
        // in its centre. The path is rebuilt on each draw, so it follows size changes.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
