/*
 * Paints a six-cell digit box itself instead of the default EditText drawing: each character is
 * centered in its own cell above an underline, and the underline takes the highlight color once
 * that cell is filled. The selection is pinned to the end. A long click opens a paste popup near
 * the last touch x that fills the field from the first clipboard item and closes after two seconds
 * or on detach.
 */
package com.liulishuo.russell.ui

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import kotlin.math.roundToInt

/**
 * 格状文字输入框
 *
 * - 支持粘贴（长按呼出）
 */
class GridEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {
    private val maxLength: Int = DEFAULT_MAX_LENGTH
    private val cellSpacing: Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics)

    val underlinePaint: Paint = Paint().apply {
        isAntiAlias = true
        color = ContextCompat.getColor(context, R.color.gray_middle)
        strokeCap = Paint.Cap.ROUND
        strokeWidth =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
        style = Paint.Style.STROKE
    }

    /**
     * Starts as a copy of underlinePaint, so width, cap and style match. The color comes from the
     * theme attribute when it resolves, otherwise from correct_green.
     */
    val highlightUnderlinePaint: Paint = Paint(underlinePaint).apply {
        val typedValue = TypedValue()
        color = context.theme?.takeIf {
            it.resolveAttribute(R.attr.russell_buttonBackgroundColor, typedValue, true)
        }?.let { typedValue.data } ?: ContextCompat.getColor(context, R.color.correct_green)
    }

    private val underlineOffset: Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)

    private val textPaint: Paint = Paint().apply {
        isAntiAlias = true
        textSize =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26f, resources.displayMetrics)
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        color = ContextCompat.getColor(context, R.color.black)
    }

    /**
     * Sized to maxLength, the longest text the LengthFilter lets in, so getTextWidths has room for
     * every character.
     */
    private val charWidths: FloatArray = FloatArray(maxLength)

    private val textBounds: Rect = Rect()

    init {
        filters = arrayOf(InputFilter.LengthFilter(maxLength))
        inputType = InputType.TYPE_CLASS_NUMBER
        isFocusable = true
        isFocusableInTouchMode = true
        isCursorVisible = false
    }

    private val dismissRunnable: Runnable = Runnable { dismiss() }

    private var touchX: Float = 0f
    private var popupWindow: PopupWindow? = null

    /**
     * 从粘贴板中获取文本
     */
    private val textFromClipboard: CharSequence?
        get() {
            return (context
                .getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)
                ?.primaryClip
                ?.takeIf {
                    it.itemCount >= 1
                }?.getItemAt(0)
                ?.text
        }

    /**
     * 将光标位置固定在文字最后
     */
    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        val text = text
        if (text != null) {
            // Any caret or range not at the end is replaced by one at the end. setSelection calls
            // back here with end values, and those then reach super.
            if (selStart != text.length || selEnd != text.length) {
                setSelection(text.length, text.length)
                return
            }
        }

        super.onSelectionChanged(selStart, selEnd)
    }

    override fun onDraw(canvas: Canvas) {
        text?.let {
            val len = it.length
            textPaint.getTextWidths(it, 0, len, charWidths)
            textPaint.getTextBounds(it.toString(), 0, len, textBounds)

            // Subtracts the gaps and splits the rest evenly. With 600 px width and 45 px spacing
            // (15 dp at density 3) each cell is (600 - 5 × 45) / 6 = 62.5 px, and cell 2 starts at
            // 2 × 107.5 = 215 px.
            val cellWidth: Float =
                (measuredWidth.toFloat() - cellSpacing * (maxLength - 1)) / maxLength
            val cellHeight: Int = measuredHeight
            for (i in 0 until maxLength) {
                val startX: Float = i * (cellWidth + cellSpacing)
                // Cells whose index is below the text length are filled and get the highlight
                // paint.
                canvas.drawLine(
                    /* startX = */ startX,
                    /* startY = */ cellHeight.toFloat() - underlineOffset,
                    /* stopX = */ startX + cellWidth,
                    /* stopY = */ cellHeight.toFloat() - underlineOffset,
                    /* paint = */ if (i >= len) underlinePaint else highlightUnderlinePaint
                )
            }

            for (i in 0 until len) {
                // Each character is centered horizontally in its cell using its own measured
                // width. The baseline is set so that the whole string's bounds center vertically,
                // because exactCenterY is measured from the baseline.
                canvas.drawText(
                    /* text = */ it,
                    /* start = */ i,
                    /* end = */ i + 1,
                    /* x = */ i * (cellWidth + cellSpacing) + (cellWidth - charWidths[i]) / 2,
                    /* y = */ cellHeight / 2 - textBounds.exactCenterY(),
                    /* paint = */ textPaint
                )
            }
        }
    }

    /**
     * Closes the popup and drops the pending auto-dismiss so that neither outlives the view.
     */
    override fun onDetachedFromWindow() {
        dismiss()
        super.onDetachedFromWindow()
    }

    /**
     * 记录触摸位置，用于定位粘贴弹窗
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Updated on every event, so when the long click fires it holds the latest touch position.
        touchX = event.x
        return super.onTouchEvent(event)
    }

    private fun dismiss() {
        // Removing the pending runnable first keeps an earlier timer from closing a newer popup.
        removeCallbacks(dismissRunnable)
        popupWindow?.let {
            it.dismiss()
            popupWindow = null
        }
    }

    /**
     * 长按事件
     */
    private val longClickListener = OnLongClickListener {
        dismiss()
        // Any open popup is closed first, so at most one exists.
        PopupWindow(context).also { popupWindow = it }
            .apply {
                contentView = TextView(context).apply {
                    text = "粘贴"
                    setBackgroundColor(Color.WHITE)
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics)
                        .roundToInt()
                        .let { padding ->
                            setPadding(padding, padding, padding, padding)
                        }
                    setOnClickListener {
                        this@GridEditText.setText(this@GridEditText.textFromClipboard)
                        dismiss()
                    }
                }
                // A drop-down sits below the view, so the offset of minus twice the height moves
                // it above, shifted right to the touch x.
                showAsDropDown(this@GridEditText, touchX.toInt(), measuredHeight * -2)
            }
        postDelayed(dismissRunnable, 2000)
        // Returning true consumes the long click.
        true
    }

    /**
     * Placed after longClickListener because initializers run in declaration order; if placed
     * earlier, the listener would still be null.
     */
    init {
        setOnLongClickListener(longClickListener)
    }

    companion object {
        private const val DEFAULT_MAX_LENGTH: Int = 6
    }
}
