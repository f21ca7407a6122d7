/*
 * Image view that shows the buffering icon and spins it continuously while attached to a window.
 * The animator lives only between attach and detach, so a view removed from the hierarchy stops
 * animating.
 */
package com.liulishuo.lingoplayer.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.liulishuo.lingoplayer.R;

public class DefaultBufferingView extends ImageView {
    private ObjectAnimator animator;

    public DefaultBufferingView(Context context) {
        this(context, null);
    }

    public DefaultBufferingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultBufferingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setImageResource(R.drawable.ic_buffering);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Cancels any animator left from an earlier attach so two never drive the rotation at
        // once.
        if (animator != null) {
            animator.cancel();
        }

        // Rotates from 0 to 359 degrees every 1000 ms, linearly and forever.
        animator = ObjectAnimator.ofFloat(this, "rotation", 0, 359);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
