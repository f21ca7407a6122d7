/*
 * Draws a ring in a base color and, over it, a round-capped progress arc whose sweep in degrees is
 * set through setAngle. Ring and progress widths come from styled attributes, and onDraw derives
 * the center, radius and any width left at zero from the view's size.
 */
package com.liulishuo.sprout.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.liulishuo.sprout.R;

public class RoundView extends View {

    private float angle = 0;

    private Paint paint;//总底色画笔
    private Paint proPaint;//进度条画笔

    private float mRadius = 0;//圆的总半径
    private float ringWidth = 0;//画环的宽度
    private int ringColor = 0;//画环的颜色
    private float progressRingWidth = 0;//进度条圆环的宽度

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public RoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        // A missing attribute leaves its width at 0, and onDraw replaces that 0 with a size
        // derived from the view.
        ringWidth = array.getDimension(R.styleable.RoundView_ring_width, 0);
        ringColor = array.getColor(R.styleable.RoundView_ring_color, Color.parseColor("#80FFFFFF"));
        progressRingWidth = array.getDimension(R.styleable.RoundView_progress_ring_width, 0);
        array.recycle();
        init();
    }


    private void init() {
        //实例化画笔
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);//画笔只有画空心的圆环
        paint.setColor(ringColor);

        proPaint = new Paint();
        proPaint.setColor(Color.parseColor("#FFB400"));
        proPaint.setAntiAlias(true);
        proPaint.setStyle(Paint.Style.STROKE);//画笔只有画空心的圆环
        proPaint.setStrokeCap(Paint.Cap.ROUND); //设置圆形笔触
        proPaint.setStrokeWidth(progressRingWidth);
    }

    /**
     * 设置角度
     *
     * @param angle 角度
     */
    public void setAngle(float angle) {
        // postInvalidate lets the angle be set from any thread; the new sweep appears on the next
        // onDraw.
        this.angle = angle;
        postInvalidate();

    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // This is integer division, so a 101 px wide view puts the center at x 50.
        float x = getWidth() / 2;//确定圆心
        float y = getHeight() / 2;
        float outerRadius = mRadius;
        // With mRadius at 0, the outer radius is half the shorter side, and a zero ring width
        // becomes a fifth of that. The stroke is then pulled in by half its width so that the ring
        // stays inside the view.
        if (outerRadius == 0) {
            outerRadius = Math.min(getWidth() / 2, getHeight() / 2);
        }
        float drawRingWidth = ringWidth;
        if (drawRingWidth == 0) {
            drawRingWidth = outerRadius / 5;
        }
        float radius = outerRadius - drawRingWidth / 2;

        paint.setStrokeWidth(drawRingWidth);//设置画的圆环的粗细
        canvas.drawCircle(x, y, radius, paint);//画环

        float proRingWidth = progressRingWidth != 0 ? progressRingWidth : drawRingWidth;
        proPaint.setStrokeWidth(proRingWidth);
        // The canvas turns back by 90 degrees plus this offset, and the arc then starts at the
        // same offset, so the two cancel. With a 10 px progress ring on radius 50, the offset is
        // asin(0.1), about 5.74, the rotation is -95.74 and the start lands at -90 degrees, the
        // top.
        double arcAngle = computeArcAngle(radius);
        //弧度
        double beta = (90 + arcAngle) * (-1f) * (Math.PI / 180f);
        //角度
        double betaAngle = Math.toDegrees(beta);
        canvas.save();
        canvas.rotate((float) betaAngle, x, y);
        RectF rectf = new RectF(x - radius, y - radius, x + radius, y + radius);
        canvas.drawArc(rectf, (float) arcAngle, angle, false, proPaint);//画圆弧,第二个参数是角度的开始，第三个参数是多少度
        super.onDraw(canvas);
    }

    /**
     * Returns, in degrees, the angle that half the progress stroke width subtends at the given
     * radius.
     */
    private double computeArcAngle(float radius) {
        //弧度
        double arcSin = Math.asin(progressRingWidth / 2f / radius);
        return Math.toDegrees(arcSin);
    }

}
