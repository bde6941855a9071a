/*
 * Draws an image span centred vertically on the text's font box instead of resting it on the
 * baseline. getSize reshapes the line's font metrics around the image height, and draw translates
 * the canvas so the image's middle meets the text's middle.
 */
package app.error

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.style.ImageSpan

class CenteredImageSpan(context: Context, image: Int) : ImageSpan(context, image) {

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val drawable = drawable
        canvas.save()
        val fontMetricsInt = paint.fontMetricsInt
        val fontHeight = fontMetricsInt.descent - fontMetricsInt.ascent
        // Middle of the glyph box: with ascent -20, descent 5 and y 100, fontHeight is 25 and
        // centerY is 105 - 12 = 93.
        val centerY = y + fontMetricsInt.descent - fontHeight / 2

        val drawableHeight = drawable.bounds.bottom - drawable.bounds.top
        // Top edge that centres the image; a 30-pixel-high drawable gives 93 - 15 = 78.
        val translateY = centerY - drawableHeight / 2

        canvas.translate(x, translateY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val rect = drawable.bounds
        fm?.let {
            val fontMetricsInt = paint.fontMetricsInt
            // Text centre relative to the baseline; with ascent -20 and descent 5 this is -20 + 12
            // = -8.
            val baseline = fontMetricsInt.ascent + (fontMetricsInt.descent - fontMetricsInt.ascent) / 2
            val imageHeight = rect.bottom - rect.top
            val topY = baseline - imageHeight / 2
            val bottomY = baseline + imageHeight / 2

            fm.ascent = topY
            fm.top = fm.ascent
            fm.bottom = bottomY
            fm.descent = fm.bottom
        }
        // Width is the bounds' right edge, which equals the drawable width only when its bounds
        // start at x 0.
        return rect.right
    }
}
