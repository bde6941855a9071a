/*
 * Custom view that draws one anti-aliased filled circle, the largest that fits inside the padding,
 * centered in the padded area. Setting circleColor triggers a redraw.
 */
package fr.torrolix.customviews

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class CircleView : View {
    private var paint: Paint? = null

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs)

    var angle: Float = 0.0f

    init {
        initPaint()
        angle = 120.0f
    }

    private fun initPaint() {
        paint = Paint()
        paint!!.setAntiAlias(true)
    }

    var circleColor: Int = Color.RED
    set(value) {
        field = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = getWidth()
        val height = getHeight()

        val xpad = getPaddingLeft() + getPaddingRight()
        val ypad = getPaddingTop() + getPaddingBottom()

        val ww = width - xpad
        val hh = height - ypad
        // Example: a 200x100 view with 10px padding on each side gives ww 180, hh 80, radius 40
        // and center (100, 50).
        val diameter = min(ww, hh)
        val radius = diameter / 2.0f
        // angle is overwritten with the radius on every draw, so the 120 set in init holds only
        // until the first onDraw.
        val angle = radius
        this.angle = angle

        val xOffset: Int = (ww / 2) + getPaddingLeft()
        val yOffset: Int = (hh / 2) + getPaddingTop()

        paint!!.setColor(this.circleColor)
        canvas.drawCircle(xOffset.toFloat(), yOffset.toFloat(), radius, paint!!)
    }

}
