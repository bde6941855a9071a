package fr.torrolix.scanner.qrcode

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * A view drawn over the camera preview with the graphics of the last analysed frame. Frame
 * coordinates are scaled to the view (the frame filling it, cropped like the preview) and mirrored
 * for a flipped (front camera) image.
 */
class GraphicOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val lock = Any()
    private val graphics = mutableListOf<Graphic>()
    private var imageWidth = 0
    private var imageHeight = 0
    private var isImageFlipped = false
    private var scaleFactor = 1.0f
    private var postScaleWidthOffset = 0f
    private var postScaleHeightOffset = 0f

    /** One drawing over the overlay, in frame coordinates. */
    abstract class Graphic(private val overlay: GraphicOverlay?) {
        abstract fun draw(canvas: Canvas)

        fun scale(imagePixel: Float): Float = imagePixel * (overlay?.scaleFactor ?: 1.0f)

        fun translateX(x: Float): Float {
            val o = overlay ?: return x
            return if (o.isImageFlipped) o.width - (scale(x) - o.postScaleWidthOffset)
            else scale(x) - o.postScaleWidthOffset
        }

        fun translateY(y: Float): Float = scale(y) - (overlay?.postScaleHeightOffset ?: 0f)
    }

    fun clear() {
        synchronized(lock) { graphics.clear() }
        postInvalidate()
    }

    fun add(graphic: Graphic) {
        synchronized(lock) { graphics.add(graphic) }
    }

    /** Size of the analysed frames (already swapped for a rotated frame) and their mirroring. */
    fun updateSourceInfo(imageWidth: Int, imageHeight: Int, isFlipped: Boolean) {
        synchronized(lock) {
            this.imageWidth = imageWidth
            this.imageHeight = imageHeight
            isImageFlipped = isFlipped
        }
        postInvalidate()
    }

    private fun updateTransformation() {
        if (width <= 0 || height <= 0 || imageWidth <= 0 || imageHeight <= 0) return
        val viewAspectRatio = width.toFloat() / height
        val imageAspectRatio = imageWidth.toFloat() / imageHeight
        postScaleWidthOffset = 0f
        postScaleHeightOffset = 0f
        if (viewAspectRatio > imageAspectRatio) {
            // The frame is narrower than the view: it fills the width and is cropped vertically.
            scaleFactor = width.toFloat() / imageWidth
            postScaleHeightOffset = (width.toFloat() / imageAspectRatio - height) / 2
        } else {
            scaleFactor = height.toFloat() / imageHeight
            postScaleWidthOffset = (height.toFloat() * imageAspectRatio - width) / 2
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(lock) {
            updateTransformation()
            graphics.forEach { it.draw(canvas) }
        }
    }
}
