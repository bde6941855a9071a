package app.scanner.barcode

import android.util.Log
import eb.a_2
import eb.b_2
import eb.c_2
import eb.d_2
import fr.torrolix.scanner.qrcode.GraphicOverlay
import fr.torrolix.scanner.qrcode.fragment.QRCodeScannerFragment
import k8.j_2

/** A processor to run the barcode detector.  */
class BarcodeScanProcessor(
    private val renderBarcode: Boolean,
    private var scanCallback: QRCodeScannerFragment.ScanListener?
) :
    ImageProcessor<List<a_2>>() {

    companion object {
        private const val TAG = "BarcodeProcessor"
    }

    // QR code and Aztec formats
    private val scannerOptions: c_2 = c_2
        .a_2()
        .b(
            256,
            4096
        )
        .a()

    private val barcodeScanner: b_2 = d_2.a(scannerOptions)

    override fun stop() {
        super.stop()
        // super.stop() runs this class's shutdown(), so the scanner is closed too. Clearing the
        // listener stops late results from reaching it.
        scanCallback = null
    }

    override fun detectInImage(image: gb.a_2): j_2<List<a_2>> {
        return barcodeScanner.l0(image)
    }

    override fun onSuccess(
        results: List<a_2>,
        graphicOverlay: GraphicOverlay
    ) {
        if (results.isEmpty()) {
            Log.v("LogTagForTest", "No barcode has been detected")
        }

        // Every detected barcode gets a graphic, but only the first result is reported to the
        // listener.
        for (i in results.indices) {
            val barcode = results[i]
            graphicOverlay.add(BarcodeGraphic(graphicOverlay, barcode, renderBarcode))
        }
        val first = results.firstOrNull()
        first?.let {
            scanCallback?.onResult(it.c())
        }
    }

    override fun onFailure(e: Exception) {
        Log.e(TAG, "Barcode detection failed $e")
        scanCallback?.onError(e)
    }

    override fun shutdown() {
        super.shutdown()
        // The scanner is closed after the base shutdown has stopped the executor and set stopped.
        barcodeScanner.close()
    }
}
