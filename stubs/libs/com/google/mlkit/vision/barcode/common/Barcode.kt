// Stand-in for Google ML Kit barcode scanning (com.google.mlkit:barcode-scanning), whose API classes
// come with play-services-mlkit-barcode-scanning and need the ML Kit runtime (MlKitContext, native
// barhopper) that cannot run here. The scanner decodes the image with ZXing.
package com.google.mlkit.vision.barcode.common

import android.graphics.Rect

class Barcode(private val rawValue: String?, private val boundingBox: Rect?) {
    fun getRawValue(): String? = rawValue

    fun getBoundingBox(): Rect? = boundingBox

    companion object {
        const val FORMAT_QR_CODE = 256
        const val FORMAT_AZTEC = 4096
    }
}
