// Stand-in for CameraX camera-core (androidx.camera.core), whose AAR needs a newer androidx.core (lStar)
// than the one built here. A device with no camera: it delivers no frames and has no flash.
package androidx.camera.core

import android.media.Image

/** A camera frame handed to ImageAnalysis.Analyzer; closed once analysed. */
interface ImageProxy : AutoCloseable {
    fun getImage(): Image?

    fun getImageInfo(): ImageInfo

    fun getWidth(): Int

    fun getHeight(): Int

    override fun close()
}
