// Stand-in for Google ML Kit's InputImage (com.google.mlkit:vision-common, which needs the ML Kit runtime
// that cannot run here): a camera frame with its rotation, as the barcode scanner reads it.
package com.google.mlkit.vision.common

import android.media.Image

class InputImage private constructor(val mediaImage: Image, val rotationDegrees: Int) {
    companion object {
        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int): InputImage = InputImage(image, rotationDegrees)
    }
}
