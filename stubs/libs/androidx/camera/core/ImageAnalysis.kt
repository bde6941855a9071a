// Stand-in for CameraX camera-core (androidx.camera.core), whose AAR needs a newer androidx.core (lStar)
// than the one built here. A device with no camera: it delivers no frames and has no flash.
package androidx.camera.core

import android.util.Size
import java.util.concurrent.Executor

class ImageAnalysis private constructor() : UseCase() {
    private var analyzer: Analyzer? = null

    /** Frames would reach [analyzer] on [executor]; this camera delivers none. */
    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.analyzer = analyzer
    }

    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    class Builder {
        private var targetResolution: Size? = null

        fun setTargetResolution(resolution: Size): Builder = apply { targetResolution = resolution }

        fun build(): ImageAnalysis = ImageAnalysis()
    }
}
