/*
 * Adds visual gaps to edited text without inserting characters. After each edit, it marks the
 * character at index offset-1, and then every interval characters after it, with a span that draws
 * the character unchanged but reports a wider size. Existing spans are reused in order, and any
 * left over are removed.
 */
package com.liulishuo.russell.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ReplacementSpan
import kotlin.math.max
import kotlin.math.roundToInt

class Spacer(val spaceWidth: Int, val offset: Int, val interval: Int) : TextWatcher {
    class SpaceSpan(val spaceWidth: Int) : ReplacementSpan() {
        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            canvas.drawText(text, start, end, x, y.toFloat(), paint)
        }

        /**
         * Layout reserves spaceWidth extra pixels after the character, and draw does not fill
         * them, so a gap appears.
         */
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fontMetrics: Paint.FontMetricsInt?): Int =
            paint.measureText(text, start, end).roundToInt() + spaceWidth
    }

    override fun afterTextChanged(editable: Editable?) {

        editable?.apply {
            val spans = getSpans(0, length, SpaceSpan::class.java)
            var cnt = -1

            run {
                // With offset 3, interval 4 and length 10, count is (10-3)/4 = 1, so two passes
                // mark indices 2 and 6.
                val count = (max(editable.length - offset, 0)) / interval
                repeat(count + 1) {
                    val pos = it * interval + offset - 1
                    // An offset of 0 gives -1 on the first pass, which is skipped.
                    if (pos < 0)
                        return@repeat
                    // This only triggers when the text is shorter than offset, and it ends the
                    // whole loop.
                    if (pos >= editable.length)
                        return@run

                    setSpan(spans.getOrElse(cnt + 1) { SpaceSpan(spaceWidth) }, pos, pos + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    cnt += 1
                }
            }
            // Spans beyond those just placed are removed, for example after characters were
            // deleted.
            spans.drop(cnt + 1).forEach {
                removeSpan(it)
            }
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }
}
