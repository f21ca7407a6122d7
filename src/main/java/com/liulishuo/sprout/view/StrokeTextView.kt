/*
 * Draws each frame of text twice, a white outline pass and then an orange fill pass on top. Text
 * set through setStrokeText has its spaces removed, and the font size shrinks as the text gets
 * longer.
 */
package com.liulishuo.sprout.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatTextView

class StrokeTextView : AppCompatTextView {
    /**
     * Passes null attributes and a default style of 0 to the three-argument constructor.
     */
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    fun setStrokeText(text: String) {
        // Size is chosen from the length after spaces are removed. For example, "ab c" becomes
        // "abc" (3 characters, 25sp), 4 characters give 22sp, 5 give 19sp, and 6 or more give
        // 15sp.
        val curGemText: String = text.replace(" ", "")
        this.text = curGemText
        if (curGemText.length < 4)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f)
        else if (curGemText.length == 4) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        } else if (curGemText.length == 5) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // A 5-pixel stroke is centred on the glyph edges, so about half of it extends outside the
        // glyphs.
        paint.strokeWidth = 10F / 2
        // 描边
        paint.style = Paint.Style.STROKE
        // 外层text的内容
        setTextColor(Color.parseColor("#ffffff"))
        super.onDraw(canvas)
        // The second pass fills the glyphs with a stroke width of 0 so that the orange layer sits
        // inside the white outline.
        paint.strokeWidth = 0F

        // 填充
        paint.style = Paint.Style.FILL
        // 内层text的内容
        setTextColor(Color.parseColor("#FF9800"))
        // The fill is drawn last so it covers the inner half of the white stroke.
        super.onDraw(canvas)
    }
}
