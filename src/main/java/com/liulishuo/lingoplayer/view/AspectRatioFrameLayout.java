package com.liulishuo.lingoplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.IntDef;

import com.liulishuo.lingoplayer.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * FrameLayout that reshapes its measured size to a width/height ratio according to the resize
 * mode.
 */
public final class AspectRatioFrameLayout extends FrameLayout {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RESIZE_MODE_FIT, RESIZE_MODE_FIXED_WIDTH, RESIZE_MODE_FIXED_HEIGHT, RESIZE_MODE_FILL,
            RESIZE_MODE_ZOOM})
    public @interface ResizeMode {
    }

    /**
     * Either the width or height is decreased to obtain the desired aspect ratio.
     */
    public static final int RESIZE_MODE_FIT = 0;
    /**
     * The width is fixed and the height is adjusted to match the aspect ratio.
     */
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    /**
     * The height is fixed and the width is adjusted to match the aspect ratio.
     */
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;
    /**
     * The {@link AspectRatioFrameLayout}'s measured size is kept and the aspect ratio is ignored.
     */
    public static final int RESIZE_MODE_FILL = 3;
    /**
     * Either the width or height is increased to obtain the desired aspect ratio.
     */
    public static final int RESIZE_MODE_ZOOM = 4;

    /**
     * Relative aspect ratio difference up to which no resizing is done.
     */
    private static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f;

    private
    @ResizeMode
    int resizeMode = RESIZE_MODE_FIT;

    private float videoAspectRatio;

    /**
     * Constructs a new AspectRatioFrameLayout.
     *
     * @param context The context.
     */
    public AspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * @param context The context.
     * @param attrs   The attributes in the XML tag that is inflating the view.
     */
    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                    R.styleable.AspectRatioFrameLayout,
                    0, 0);
            try {
                // Any int from XML is stored unchecked, and values outside the constants behave as
                // FIT in onMeasure.
                resizeMode = array.getInt(
                        R.styleable.AspectRatioFrameLayout_resize_mode, RESIZE_MODE_FIT);
            } finally {
                array.recycle();
            }
        }
    }

    /**
     * Set the aspect ratio that this {@link AspectRatioFrameLayout} should satisfy.
     *
     * @param widthHeightRatio The width to height ratio.
     */
    public void setAspectRatio(float widthHeightRatio) {
        // Only a changed ratio triggers layout. A value of 0 or below turns resizing off.
        if (this.videoAspectRatio != widthHeightRatio) {
            this.videoAspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    @SuppressWarnings("ResourceType")
    public
    @ResizeMode
    int getResizeMode() {
        return resizeMode;
    }

    /**
     * Sets the resize mode which can be one of {@link #RESIZE_MODE_FIT},
     * {@link #RESIZE_MODE_FIXED_WIDTH}, {@link #RESIZE_MODE_FIXED_HEIGHT},
     * {@link #RESIZE_MODE_FILL} and {@link #RESIZE_MODE_ZOOM}.
     */
    public void setResizeMode(@ResizeMode int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of 0 or below means unset, so the first measure pass stands.
        if (resizeMode == RESIZE_MODE_FILL || videoAspectRatio <= 0) {
            // Fill mode, or aspect ratio not set.
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // If the height is 0 this ratio is infinite, the deformation is -1, and FIT sets the width
        // to 0.
        float viewAspectRatio = (float) width / height;
        // Example: a 16:9 video (1.778) in a 1000x1000 view gives a deformation of 0.778. A
        // positive value means the video is wider than the view.
        float aspectDeformation = videoAspectRatio / viewAspectRatio - 1;
        // A mismatch of up to 1% keeps the measured size.
        if (Math.abs(aspectDeformation) <= MAX_ASPECT_RATIO_DEFORMATION_FRACTION) {
            // We're within the allowed tolerance.
            return;
        }

        switch (resizeMode) {
            case RESIZE_MODE_FIXED_WIDTH:
                height = (int) (width / videoAspectRatio);
                break;
            case RESIZE_MODE_FIXED_HEIGHT:
                width = (int) (height * videoAspectRatio);
                break;
            case RESIZE_MODE_ZOOM:
                // ZOOM grows one side so the content covers the view. In the example above, the
                // width becomes 1777.
                if (aspectDeformation > 0) {
                    width = (int) (height * videoAspectRatio);
                } else {
                    height = (int) (width / videoAspectRatio);
                }
                break;
            case RESIZE_MODE_FIT:
            default:
                // FIT shrinks one side so the content fits inside the view. In the example above,
                // the height becomes 562.
                if (aspectDeformation > 0) {
                    height = (int) (width / videoAspectRatio);
                } else {
                    width = (int) (height * videoAspectRatio);
                }
                break;
        }
        // Measured again with EXACTLY so the children are laid out at the new size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

}
