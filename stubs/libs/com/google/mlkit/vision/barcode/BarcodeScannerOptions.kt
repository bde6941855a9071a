// Stand-in for Google ML Kit barcode scanning (com.google.mlkit:barcode-scanning), whose API classes
// come with play-services-mlkit-barcode-scanning and need the ML Kit runtime (MlKitContext, native
// barhopper) that cannot run here. The scanner decodes the image with ZXing.
package com.google.mlkit.vision.barcode

class BarcodeScannerOptions private constructor(val formats: Int) {
    class Builder {
        private var formats = 0

        fun setBarcodeFormats(format: Int, vararg moreFormats: Int): Builder = apply {
            formats = moreFormats.fold(format) { all, f -> all or f }
        }

        fun build(): BarcodeScannerOptions = BarcodeScannerOptions(formats)
    }
}
