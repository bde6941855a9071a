// Stand-in for CameraX camera-core (androidx.camera.core), whose AAR needs a newer androidx.core (lStar)
// than the one built here. A device with no camera: it delivers no frames and has no flash.
package androidx.camera.core

import android.util.Size

class Preview private constructor() : UseCase() {
    private var surfaceProvider: SurfaceProvider? = null

    /** Where the preview frames would be drawn; no frame ever comes. */
    fun setSurfaceProvider(surfaceProvider: SurfaceProvider?) {
        this.surfaceProvider = surfaceProvider
    }

    interface SurfaceProvider

    class Builder {
        private var targetResolution: Size? = null

        fun setTargetResolution(resolution: Size): Builder = apply { targetResolution = resolution }

        fun build(): Preview = Preview()
    }
}
