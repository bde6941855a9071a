// Stand-in for Google ML Kit barcode scanning (com.google.mlkit:barcode-scanning), whose API classes
// come with play-services-mlkit-barcode-scanning and need the ML Kit runtime (MlKitContext, native
// barhopper) that cannot run here. The scanner finds no barcode.
package com.google.mlkit.vision.common

import android.media.Image

class InputImage private constructor(val mediaImage: Image, val rotationDegrees: Int) {
    companion object {
        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int): InputImage = InputImage(image, rotationDegrees)
    }
}
