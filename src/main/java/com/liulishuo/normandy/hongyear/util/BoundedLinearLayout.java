/*
 * LinearLayout whose measured width and height are capped at maximums read from the bounded_width
 * and bounded_height XML attributes; zero, the default and the value set for code-only
 * construction, means no cap.
 */
package com.liulishuo.normandy.hongyear.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.liulishuo.normandy.hongyear.R;

public class BoundedLinearLayout extends LinearLayout {

    private final int boundedWidth;
    private final int boundedHeight;

    public BoundedLinearLayout(Context context) {
        super(context);
        this.boundedWidth = 0;
        this.boundedHeight = 0;
    }

    public BoundedLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.BoundedView);
        this.boundedWidth = typedArray.getDimensionPixelSize(R.styleable.BoundedView_bounded_width, 0);
        this.boundedHeight = typedArray.getDimensionPixelSize(R.styleable.BoundedView_bounded_height, 0);
        // Returns the TypedArray to the shared pool; it must not be used afterwards.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // Only shrinks: the bound replaces the offered size when it is smaller, keeping the mode,
        // so AT_MOST 1080 with a 600 bound becomes AT_MOST 600; a size at or below the bound, such
        // as 0, passes through unchanged.
        if (boundedWidth > 0 && boundedWidth < widthSize) {
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(boundedWidth, widthMode);
        }
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (boundedHeight > 0 && boundedHeight < heightSize) {
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(boundedHeight, heightMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
