// Stand-in for Google ML Kit barcode scanning (com.google.mlkit:barcode-scanning), whose API classes
// come with play-services-mlkit-barcode-scanning and need the ML Kit runtime (MlKitContext, native
// barhopper) that cannot run here. The scanner decodes the image with ZXing.
package com.google.mlkit.vision.barcode

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

class BarcodeScanner internal constructor(val options: BarcodeScannerOptions) : AutoCloseable {
    /** Reads the frame's brightness plane with ZXing: completes with the barcode found (of the formats asked), or none. */
    fun process(image: InputImage): Task<List<Barcode>> {
        val frame = image.mediaImage
        val plane = frame.planes[0]
        val buffer = plane.buffer.duplicate()
        val data = ByteArray(plane.rowStride * frame.height)
        buffer.get(data, 0, minOf(data.size, buffer.remaining()))
        val source = PlanarYUVLuminanceSource(data, plane.rowStride, frame.height, 0, 0, frame.width, frame.height, false)
        val formats = listOfNotNull(
            BarcodeFormat.QR_CODE.takeIf { options.formats and Barcode.FORMAT_QR_CODE != 0 },
            BarcodeFormat.AZTEC.takeIf { options.formats and Barcode.FORMAT_AZTEC != 0 },
        )
        val result = try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)),
                mapOf(DecodeHintType.POSSIBLE_FORMATS to formats).takeIf { formats.isNotEmpty() })
        } catch (e: ReaderException) {
            return Tasks.forResult(emptyList())
        }
        val points = result.resultPoints.orEmpty().filterNotNull()
        val box = if (points.isEmpty()) null else Rect(points.minOf { it.x }.toInt(), points.minOf { it.y }.toInt(),
            points.maxOf { it.x }.toInt(), points.maxOf { it.y }.toInt())
        return Tasks.forResult(listOf(Barcode(result.text, box)))
    }

    override fun close() {}
}
