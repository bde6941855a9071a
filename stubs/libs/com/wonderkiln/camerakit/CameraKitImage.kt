// Stand-in for com.wonderkiln.camerakit.CameraKitImage (CameraKit 0.13), which is not served here:
// the captured picture as a bitmap and as JPEG bytes.
package com.wonderkiln.camerakit

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

class CameraKitImage(private val bitmap: Bitmap) : CameraKitEvent(TYPE_IMAGE) {

    fun getBitmap(): Bitmap = bitmap

    fun getJpeg(): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        return out.toByteArray()
    }
}
