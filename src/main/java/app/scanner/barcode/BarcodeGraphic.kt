package app.scanner.barcode

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.google.mlkit.vision.barcode.common.Barcode
import fr.torrolix.scanner.qrcode.GraphicOverlay
import kotlin.math.max
import kotlin.math.min

/** Graphic instance for rendering barcode position, size, and value within an associated graphic
 * overlay view.  */
class BarcodeGraphic(overlay: GraphicOverlay?, private val barcode: Barcode?, private val renderBarcode: Boolean) :
    GraphicOverlay.Graphic(overlay) {
    private val strokePaint: Paint = Paint()
    private val textPaint: Paint


    private val backgroundPaint: Paint


    companion object {
        private const val TEXT_SIZE = 54.0f
        private const val STROKE_WIDTH = 4.0f
    }

    init {
        strokePaint.color = Color.WHITE
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = STROKE_WIDTH

        textPaint = Paint()
        textPaint.color = Color.BLACK
        textPaint.textSize = TEXT_SIZE

        backgroundPaint = Paint()
        backgroundPaint.color = Color.WHITE
        backgroundPaint.style = Paint.Style.FILL
    }

    /** Draws the barcode block annotations for position, size, and raw value on the supplied canvas.  */
    override fun draw(canvas: Canvas) {
        // The constructor accepts null, but drawing a null barcode fails fast with
        // IllegalStateException.
        checkNotNull(barcode) { "Attempting to draw a null barcode." }
        // Draws the bounding box around the barcode.
        val rect = RectF(barcode.getBoundingBox())
        // Translated x coordinates may come out swapped, so order them again.
        val translatedLeft = translateX(rect.left)

        val translatedRight = translateX(rect.right)

        rect.left = min(translatedLeft, translatedRight)
        rect.right = max(translatedLeft, translatedRight)
        // Only x is reordered. Top and bottom are translated as they are.
        rect.top = translateY(rect.top)
        rect.bottom = translateY(rect.bottom)
        canvas.drawRect(rect, strokePaint)

        if (renderBarcode) {
            // Renders the barcode value above the box.
            val lineHeight = TEXT_SIZE + STROKE_WIDTH
            val textWidth = textPaint.measureText(barcode.getRawValue())
            canvas.drawRect(
                rect.left - STROKE_WIDTH,
                rect.top - lineHeight - STROKE_WIDTH,
                rect.left + textWidth + 2 * STROKE_WIDTH,
                rect.top,
                backgroundPaint
            )
            // The baseline sits one stroke width above the box, inside the background.
            canvas.drawText(barcode.getRawValue()!!, rect.left, rect.top - STROKE_WIDTH, textPaint)
        }
    }
}
