/*
 * Draws the image clipped to a rounded rectangle with an optional stroked border, and can derive
 * its height from its width. The two-argument constructor reads border width, border colour,
 * corner radius and ratio from XML attributes. The property setters keep innerRadius in step and
 * trigger a redraw or relayout. onSizeChanged builds two rectangles: one centred on the border
 * stroke and one just inside it. onDraw rasterises the drawable, places it with a BitmapShader
 * matrix from createShader, fills the inner rectangle with it and then strokes the border over its
 * edge.
 */
package com.liulishuo.sprout.parentcenter

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import com.liulishuo.sprout.R
import kotlin.math.max

class RoundCornerImageView : ImageView {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, set: AttributeSet?) : super(context, set) {
        val typedArray: TypedArray? = context?.obtainStyledAttributes(set, R.styleable.RoundCornerImageView)
        typedArray?.run {
            borderWidth = this.getDimension(R.styleable.RoundCornerImageView_borderWidth, 0f)
            borderColor = getColor(R.styleable.RoundCornerImageView_borderColor, 0)
            radius = this.getDimension(R.styleable.RoundCornerImageView_cornerRadius, 0f)
            // The image corners follow the middle of the stroke: a radius of 16 with a border of 4
            // gives an inner radius of 14.
            innerRadius = radius - borderWidth / 2f
            ratio = getFloat(R.styleable.RoundCornerImageView_ratio, 0f)
        }
        typedArray?.recycle()
        innerRect = RectF(borderWidth, borderWidth, width - borderWidth, height - borderWidth)
    }

    constructor(context: Context?, set: AttributeSet?, i: Int) : super(context, set, i)

    var borderWidth: Float = 0f
        set(value) {
            field = value
            // The borderWidth and radius setters both recompute innerRadius, so it stays equal to
            // radius - borderWidth / 2 whichever one is set last.
            innerRadius = radius - borderWidth / 2f
            invalidate()
        }
    var borderColor: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    var radius: Float = 0f
        set(value) {
            field = value
            innerRadius = radius - borderWidth / 2f
            invalidate()
        }
    private var innerRadius: Float = 0f
    var ratio: Float = 0f
        set(value) {
            field = value
            // A ratio change alters the measured height, so this needs a layout pass, not just a
            // redraw.
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The ratio is width over height, and the height spec is ignored: a width of 300 with a
        // ratio of 1.5 measures 300x200.
        if (ratio != 0f) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            setMeasuredDimension(width, round(width / ratio))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val borderPaint =
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
    private var shaderMatrix: Matrix? = Matrix()
    private var innerRect: RectF? = null
    private lateinit var borderRect: RectF

    override fun onDraw(canvas: Canvas) {
        drawable ?: return
        // With no border and no rounding, the shader path is skipped and ImageView draws the
        // drawable as usual.
        if (borderWidth == 0f && radius == 0f) {
            super.onDraw(canvas)
            return
        }
        innerRect?.let { innerRect ->
            borderPaint.color = borderColor
            borderPaint.strokeWidth = borderWidth
            // A new shader is built from the current drawable on every draw.
            imagePaint.shader = createShader(drawable)
            canvas.drawRoundRect(innerRect, innerRadius, innerRadius, imagePaint)
            if (borderWidth > 0) {
                // The border is drawn after the image so the stroke covers the image's outer edge.
                canvas.drawRoundRect(borderRect, radius, radius, borderPaint)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A stroke is centred on its path, so insetting by half its width keeps it inside the
        // view: a 100-wide view with a border of 4 gives 2..98.
        borderRect = RectF(
            borderWidth / 2,
            borderWidth / 2,
            width - borderWidth / 2,
            height - borderWidth / 2
        )
        // With the same numbers the image area is 4..96, just inside the stroke.
        innerRect = RectF(borderWidth, borderWidth, width - borderWidth, height - borderWidth)
    }

    private fun round(f: Float): Int = Math.round(f)

    /**
     * A BitmapDrawable's own bitmap is used as is; any other drawable is drawn into a new bitmap.
     */
    private fun toBitmap(drawable: Drawable): Bitmap = if (drawable is BitmapDrawable) {
        drawable.bitmap
    } else {
        val config =
            if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
        val bitmap =
            if (drawable is ColorDrawable) {
                // A 2x2 bitmap is enough for a solid colour, because createShader scales it up to
                // the inner area.
                Bitmap.createBitmap(2, 2, config)
            } else {
                // If the drawable has no intrinsic size, the bitmap takes the size of the area
                // inside the border, at least 1 pixel each way.
                Bitmap.createBitmap(
                    if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else max(1, round(width - borderWidth * 2f)),
                    if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else max(1, round(height - borderWidth * 2f)), config
                )
            }
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        bitmap
    }

    // Scales the bitmap to the area inside the border: stretched for FIT_XY, otherwise covered and centred.
    private fun createShader(drawable: Drawable): BitmapShader {
        val bitmap = toBitmap(drawable)
        val bitmapShader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        val viewWidth = round(width - borderWidth * 2f)
        val viewHeight = round(height - borderWidth * 2f)
        var sameSize = false
        var scale = 0f
        var dx = 0f
        var dy = 0f
        if ((bitmapWidth < 0 || viewWidth == bitmapWidth) && (bitmapHeight < 0 || viewHeight == bitmapHeight)) {
            sameSize = true
        }
        // Taking the larger scale makes the bitmap cover the inner area. A 200x100 bitmap in a
        // 100x100 area gives scaleX 0.5 and scaleY 1, so scale is 1. The bitmap is wider in
        // proportion, so dx = 0.5 * (100 - 200) = -50 centres it and crops the sides.
        val scaleX = viewWidth.toFloat() / bitmapWidth
        val scaleY = viewHeight.toFloat() / bitmapHeight
        scale = max(scaleX, scaleY)
        if (bitmapWidth > 0 && bitmapHeight > 0) {
            // This resets the drawable's bounds to the bitmap size.
            drawable.setBounds(0, 0, bitmapWidth, bitmapHeight)
            if (sameSize) {
                shaderMatrix?.setTranslate(borderWidth, borderWidth)
            } else {
                if (ScaleType.FIT_XY == scaleType) {
                    shaderMatrix?.setScale(scaleX, scaleY)
                    shaderMatrix?.postTranslate(borderWidth, borderWidth)
                } else {
                    if (bitmapWidth * viewHeight > viewWidth * bitmapHeight) {
                        dx = 0.5f * (viewWidth - bitmapWidth * scale)
                    } else {
                        dy = 0.5f * (viewHeight - bitmapHeight * scale)
                    }
                    shaderMatrix?.setScale(scale, scale)
                    shaderMatrix?.postTranslate(borderWidth + dx, borderWidth + dy)
                }
            }
        } else {
            drawable.setBounds(0, 0, viewWidth, viewHeight)
            shaderMatrix?.setTranslate(borderWidth, borderWidth)
        }
        // The local matrix maps bitmap pixels to view coordinates, offset past the border.
        bitmapShader.setLocalMatrix(shaderMatrix)
        return bitmapShader
    }
}
