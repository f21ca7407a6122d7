/*
 * Draws the scan overlay: an indicator bitmap that slides down the scan area in a loop, with a
 * line of tip text below it. A ValueAnimator counts from 0 to scanRange every two seconds. onDraw
 * multiplies the stored count by scanStep, so one cycle moves the indicator by scanHeight. The
 * host calls onResume to build and start the animator, onPause to pause it and onCancel to drop
 * it.
 */
package com.liulishuo.sprout.qrcode

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.liulishuo.sprout.R
import com.liulishuo.sprout.utils.DensityUtil

class ScannerView : View {
    private var widthPixels: Int = 0
    private var heightPixels: Int = 0
    private var scanStep: Float = 0.0f
    private var scanHeight: Float = 0.0f
    private var mBitmap: Bitmap? = null
    private var scanOffset: Int = 0
    private var indicatorWidth: Int = 0
    private var indicatorHeight: Int = 0
    private var indicatorX: Float = 0.0f
    private var indicatorY: Float = 0.0f
    private var animator: ValueAnimator? = null
    private var textPaint: Paint? = null
    private var tipMarginTop: Float = 0.0f
    private var tipText: String = "放入卡片二维码，可自动扫描"

    private val animDurationMillis: Long = 2000
    /**
     * Integer division: 2000 / 1000 = 2, and 2 × 60 = 120 steps. A duration under 1000 ms would
     * give 0.
     */
    private val scanRange = (animDurationMillis / 1000 * 60).toInt()

    init {
        this.widthPixels = resources.displayMetrics.widthPixels
        this.heightPixels = resources.displayMetrics.heightPixels
        // This is a provisional step, replaced by scanHeight / scanRange once the posted runnable
        // runs.
        this.scanStep = 5.0f
    }

    /**
     * Styled attributes fall back to a 280dp scan height, a 44dp tip margin, 14sp white text and
     * the built-in tip text.
     */
    constructor(context: Context, attributes: AttributeSet? = null) : super(context, attributes) {
        val typedArray = context.obtainStyledAttributes(attributes, R.styleable.ScannerView)
        this.scanHeight = typedArray.getDimension(R.styleable.ScannerView_scan_height,
                DensityUtil.dip2px(context, 280f).toFloat())
        this.tipText = typedArray.getString(R.styleable.ScannerView_tip_text) ?: this.tipText

        textPaint = Paint()
        textPaint?.isAntiAlias = true
        this.tipMarginTop = typedArray.getDimension(R.styleable.ScannerView_tip_margin_top,
                DensityUtil.dip2px(context, 44f).toFloat())
        textPaint?.textSize = typedArray.getDimension(R.styleable.ScannerView_tip_text_size,
                DensityUtil.sp2px(context, 14f).toFloat())
        textPaint?.color = typedArray.getColor(R.styleable.ScannerView_tip_text_color,
                Color.parseColor("#FFFFFF"))

        typedArray.recycle()

        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        mBitmap = BitmapFactory.decodeResource(this.context.resources, R.mipmap.scan_indicator, options)

        this.indicatorWidth = mBitmap?.width ?: 0
        this.indicatorHeight = mBitmap?.height ?: 0
        // The indicator is centred on the display width, not on the view's own width.
        this.indicatorX = (this.widthPixels - this.indicatorWidth) / 2.0f
        // Distance the indicator moves per animation step, so a full run covers the scan area
        post { this.scanStep = this.scanHeight / scanRange.toFloat() }
        // The scan area starts a quarter of the leftover screen height from the top. For example,
        // (1920 − 840) / 4 = 270.
        this.indicatorY = ((this.heightPixels - this.scanHeight) / 4).toFloat()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        mBitmap?.let {
            // The y position is indicatorY + scanOffset × scanStep. For example, with scanHeight
            // 840 the step is 7, so offset 60 places the indicator 420 px down, halfway through
            // the area.
            canvas.drawBitmap(it, this.indicatorX, this.indicatorY + this.scanOffset.toFloat() * this.scanStep, this.textPaint)
        }
        textPaint?.let { paint ->
            val tipTextSize = textPaint?.textSize ?: 0.0f
            // The baseline sits below the scan area, the indicator's height and the margin.
            val offsetY = indicatorY + scanHeight + indicatorHeight + tipMarginTop
            // The text width is estimated as character count × text size. For example, 14
            // characters at 42 px give 588, so on a 1080 px display x is 246.
            val offsetX = (this.widthPixels - tipText.length * tipTextSize) / 2
            canvas.drawText(tipText, offsetX, offsetY, paint)
        }
    }


    fun onResume() {
        // With a single value, ofInt animates from 0 to scanRange, restarting from 0 on every
        // repeat.
        animator = ValueAnimator.ofInt(scanRange)
        animator?.interpolator = LinearInterpolator()
        animator?.duration = this.animDurationMillis
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.repeatMode = ValueAnimator.RESTART
        animator?.addUpdateListener {
            // The value is stored and a redraw is requested. postInvalidate can be called off the
            // UI thread.
            this.scanOffset = it.animatedValue as Int
            postInvalidate()
        }
        animator?.start()
    }

    fun onPause() {
        // Pausing keeps the current offset, so the indicator holds its position while scanning is
        // stopped.
        animator?.pause()
    }

    fun onCancel() {
        // After cancel the reference is cleared, so only a fresh onResume animates again.
        animator?.cancel()
        animator = null
    }

}
