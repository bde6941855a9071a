// Stand-in for Google ML Kit barcode scanning (com.google.mlkit:barcode-scanning), whose API classes
// come with play-services-mlkit-barcode-scanning and need the ML Kit runtime (MlKitContext, native
// barhopper) that cannot run here. The scanner decodes the image with ZXing.
package com.google.mlkit.vision.barcode

object BarcodeScanning {
    @JvmStatic
    fun getClient(options: BarcodeScannerOptions): BarcodeScanner = BarcodeScanner(options)
}
