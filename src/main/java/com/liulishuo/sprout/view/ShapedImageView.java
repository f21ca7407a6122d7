/*
 * Clips an image view's content by compositing extra layers over the drawn image, optionally
 * adding a border and a caller-supplied cut-out path. onLayout builds the shapes and two
 * off-screen bitmaps from the measured size. onDraw draws the image, then the border ring, then
 * erases the custom path with DST_OUT, and in round or circle mode finally keeps only the pixels
 * under the shape mask with DST_IN. Shape and extension setters mark the view for a fresh layout
 * pass, while stroke setters adjust the existing shape and bitmap in place. Bitmaps are recycled
 * on detach and recreated lazily on the next draw.
 */
package com.liulishuo.sprout.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.liulishuo.sprout.R;

import java.util.Arrays;

/**
 * {@link ShapedImageView}通过重新绘制的方式，可以实现View的裁切
 * <p>
 * 一般情况下不建议使用，容易由于频繁的创建Bitmap造成内存问题。
 */
public class ShapedImageView extends AppCompatImageView {

    /**
     * Values for shapeMode; any other value, including the default 0, skips the mask, so the image
     * is drawn unclipped.
     */
    public static final int SHAPE_MODE_ROUND = 1;
    public static final int SHAPE_MODE_CIRCLE = 2;
    private int shapeMode = 0;
    private float mRadius = 0;

    private int strokeColor = 0x26_00_00_00;
    private float mStrokeWidth = 0;

    private PathExtension pathExtension;

    /**
     * DST_IN keeps existing pixels only where the source is opaque and is used for the shape mask;
     * DST_OUT clears existing pixels where the source is opaque and is used for the border's inner
     * hole and the custom path.
     */
    private PorterDuffXfermode dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private PorterDuffXfermode dstOutXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private Paint mPaint;
    private Paint mStrokePaint;
    private Paint pathPaint;

    private Bitmap maskBitmap;
    private Bitmap strokeBitmap;

    private Shape shape;
    private Shape strokeShape;

    private Path mPath;
    private boolean needsLayout;

    public ShapedImageView(Context context) {
        super(context);
        init(null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // A hardware layer gives the view its own off-screen buffer, so the Porter-Duff modes in
        // onDraw act on this view's pixels and not on whatever lies behind it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        //初始化attr
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ShapedImageView);
            shapeMode = array.getInt(R.styleable.ShapedImageView_shape_mode, 0);
            mRadius = array.getDimension(R.styleable.ShapedImageView_round_radius, 0);

            mStrokeWidth = array.getDimension(R.styleable.ShapedImageView_stroke_width, 0);
            strokeColor = array.getColor(R.styleable.ShapedImageView_stroke_color, strokeColor);
            array.recycle();
        }
        //用于裁切View
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setFilterBitmap(true);
        mPaint.setColor(0xFF_00_00_00);
        mPaint.setXfermode(dstInXfermode);

        //用于绘制边框
        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setFilterBitmap(true);
        mStrokePaint.setColor(0xFF_00_00_00);

        //用于绘制扩展
        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setFilterBitmap(true);
        pathPaint.setColor(0xFF_00_00_00);
        pathPaint.setXfermode(dstOutXfermode);

        //用于扩展绘制的Path
        mPath = new Path();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Shapes and bitmaps are rebuilt only when the bounds change or after needsLayout is set.
        if (changed || needsLayout) {
            needsLayout = false;
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            //根据形状设置，大小
            if (shapeMode == SHAPE_MODE_CIRCLE) {
                // A 60 by 60 view gets radius 30, which makes a circle; a 100 by 60 view also gets
                // 30, which gives a pill shape.
                mRadius = Math.min(width, height) / 2.0f;
            }

            // Shapes are rebuilt when none exist yet or when the radius is non-zero; a zero radius
            // gives a plain rectangle with all eight corner radii at 0.
            if (shape == null || mRadius != 0) {
                float[] radius = new float[8];
                Arrays.fill(radius, mRadius);
                shape = new RoundRectShape(radius, null, null);
                strokeShape = new RoundRectShape(radius, null, null);
            }

            shape.resize(width, height);
            // The inner shape is smaller by the stroke on each side and is later drawn offset by
            // the stroke width: a 100 px view with a 4 px stroke gets a 92 px inner shape starting
            // at x 4.
            strokeShape.resize(width - mStrokeWidth * 2, height - mStrokeWidth * 2);

            // The bitmaps are made after the shapes are resized, because createMaskBitmap draws
            // the current shape.
            createStrokeBitmap();
            createMaskBitmap();

            if (pathExtension != null) {
                // The extension writes its cut-out into mPath for the current width and height.
                pathExtension.apply(mPath, width, height);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制边框
        if (mStrokeWidth > 0 && strokeShape != null) {
            // Bitmaps recycled on detach are recreated here on the next draw.
            if (strokeBitmap == null || strokeBitmap.isRecycled()) {
                createStrokeBitmap();
            }
            // Inside a separate layer, the solid border rectangle is drawn and then the inset
            // inner shape is cleared with DST_OUT. That leaves a ring one stroke wide, which
            // restoring composites over the image.
            int count = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), null, Canvas.ALL_SAVE_FLAG);
            mStrokePaint.setXfermode(null);
            canvas.drawBitmap(strokeBitmap, 0, 0, mStrokePaint);
            canvas.translate(mStrokeWidth, mStrokeWidth);
            mStrokePaint.setXfermode(dstOutXfermode);
            strokeShape.draw(canvas, mStrokePaint);
            canvas.restoreToCount(count);
        }

        //绘制path
        if (pathExtension != null) {
            // Clears the image and border wherever the path is filled, before the mask is applied.
            canvas.drawPath(mPath, pathPaint);
        }

        //绘制外形
        if (shapeMode == SHAPE_MODE_CIRCLE || shapeMode == SHAPE_MODE_ROUND) {
            if (maskBitmap == null || maskBitmap.isRecycled()) {
                createMaskBitmap();
            }

            // The mask is applied last so that it also trims the border and the image to the
            // rounded outline.
            canvas.drawBitmap(maskBitmap, 0, 0, mPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmap(maskBitmap);
        recycleBitmap(strokeBitmap);
    }

    private void createStrokeBitmap() {
        // Without a positive stroke width, or at zero measured size, no bitmap is made and
        // strokeBitmap keeps its earlier value.
        if (mStrokeWidth <= 0) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width != 0 && height != 0) {
            recycleBitmap(strokeBitmap);

            strokeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(strokeBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(strokeColor);
            RectF rectF = new RectF(0, 0, width, height);
            canvas.drawRect(rectF, paint);
        }
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private void createMaskBitmap() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width != 0 && height != 0) {
            // The old mask is recycled before it is replaced, so each view keeps only one live
            // mask.
            recycleBitmap(maskBitmap);

            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(maskBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFF_00_00_00);
            // shape must already exist here; onLayout builds it before calling this method.
            shape.draw(canvas, paint);
        }
    }

    public void setShapeMode(int shapeMode) {
        updateShape(shapeMode, mRadius);
    }

    public void setShapeRadius(float shapeRadius) {
        updateShape(shapeMode, shapeRadius);
    }

    /**
     * 更新形状
     *
     * @param shapeMode 图形的类型
     * @param shapeRadius 圆角的半径
     */
    public void updateShape(int shapeMode, float shapeRadius) {

        // Clearing the shapes makes onLayout rebuild them, and needsLayout makes that happen even
        // when the bounds stay the same.
        boolean shapeChanged = this.shapeMode != shapeMode || this.mRadius != shapeRadius;
        if (shapeChanged) {
            needsLayout = true;
            this.shapeMode = shapeMode;
            this.mRadius = shapeRadius;
            shape = null;
            strokeShape = null;
            requestLayout();
        }
    }

    /**
     * 自定义一些Path的形状
     *
     * @param pathExtension {@link PathExtension#apply(Path, int, int)}
     */
    public void setExtension(PathExtension pathExtension) {
        this.pathExtension = pathExtension;
        needsLayout = true;
        this.requestLayout();
    }

    public void setStrokeColor(int strokeColor) {
        updateStroke(strokeColor, mStrokeWidth);
    }

    public void setStrokeWidth(float strokeWidth) {
        updateStroke(strokeColor, strokeWidth);
    }

    /**
     * 更新边框
     *
     * @param strokeColor 边框的颜色
     * @param strokeWidth 边框的宽度
     */
    public void updateStroke(int strokeColor, float strokeWidth) {
        // Nothing changes while the current stroke width is zero or less, so these setters only
        // alter a border that already exists; the width is applied before the color.
        if (this.mStrokeWidth <= 0) {
            return;
        }

        if (this.mStrokeWidth != strokeWidth) {
            this.mStrokeWidth = strokeWidth;
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // strokeShape may not exist yet; onLayout then resizes it with the new width.
            if (strokeShape != null) {
                strokeShape.resize(width - mStrokeWidth * 2, height - mStrokeWidth * 2);
            }
            postInvalidate();
        }

        if (this.strokeColor != strokeColor) {
            this.strokeColor = strokeColor;
            // A color change redraws the solid border bitmap at the current size.
            createStrokeBitmap();
            postInvalidate();
        }
    }

    /**
     * 绘制自定义的path
     */
    public interface PathExtension {
        /**
         * 控件内部维护一个path，用来做自定义绘制
         *
         * @param mPath 控件内部的path
         * @param width 控件宽度
         * @param height 控件的高度
         */
        void apply(Path mPath, int width, int height);
    }
}
