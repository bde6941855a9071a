/*
 * Runs camera frames through an ML Kit barcode scanner limited to two formats, drawing a
 * BarcodeGraphic for every barcode found. The base ImageProcessor feeds frames to detectInImage
 * and calls onSuccess or onFailure for each frame. Only the first result's raw value goes to the
 * scan listener. Stopping drops the listener, and shutting down closes the scanner client.
 */
package app.scanner.barcode

import android.util.Log
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import fr.torrolix.scanner.qrcode.GraphicOverlay
import fr.torrolix.scanner.qrcode.fragment.QRCodeScannerFragment
import com.google.android.gms.tasks.Task

/** A processor to run the barcode detector.  */
class BarcodeScanProcessor(
    private val renderBarcode: Boolean,
    private var scanCallback: QRCodeScannerFragment.ScanListener?
) :
    ImageProcessor<List<Barcode>>() {

    companion object {
        private const val TAG = "BarcodeProcessor"
    }

    // QR code and Aztec formats
    private val scannerOptions: BarcodeScannerOptions = BarcodeScannerOptions
        .Builder()
        .setBarcodeFormats(
            256,
            4096
        )
        .build()

    /**
     * One scanner client is reused for every frame until shutdown closes it.
     */
    private val barcodeScanner: BarcodeScanner = BarcodeScanning.getClient(scannerOptions)

    /**
     * Clearing the listener after the base stop means detections that finish later still draw but
     * report nothing.
     */
    override fun stop() {
        super.stop()
        scanCallback = null
    }

    override fun detectInImage(image: com.google.mlkit.vision.common.InputImage): Task<List<Barcode>> {
        return barcodeScanner.process(image)
    }

    /**
     * Every barcode gets a graphic, but only the first is reported, so a frame with several codes
     * reports just one; an empty frame reports nothing and only logs.
     */
    override fun onSuccess(
        results: List<Barcode>,
        graphicOverlay: GraphicOverlay
    ) {
        if (results.isEmpty()) {
            Log.v("LogTagForTest", "No barcode has been detected")
        }

        for (i in results.indices) {
            val barcode = results[i]
            graphicOverlay.add(BarcodeGraphic(graphicOverlay, barcode, renderBarcode))
        }
        val first = results.firstOrNull()
        first?.let {
            scanCallback?.onResult(it.getRawValue())
        }
    }

    /**
     * Each failed frame is logged and forwarded, so the listener may get one error per frame.
     */
    override fun onFailure(e: Exception) {
        Log.e(TAG, "Barcode detection failed $e")
        scanCallback?.onError(e)
    }

    /**
     * The base shutdown runs first and marks the processor stopped, then the scanner client is
     * released.
     */
    override fun shutdown() {
        super.shutdown()
        barcodeScanner.close()
    }
}
