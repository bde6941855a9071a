// Stand-in for CameraX camera-core (androidx.camera.core), whose AAR needs a newer androidx.core (lStar)
// than the one built here. A device with no camera: it delivers no frames and has no flash.
package androidx.camera.core

class CameraSelector private constructor(val lensFacing: Int?) {

    class Builder {
        private var lensFacing: Int? = null

        fun requireLensFacing(lensFacing: Int): Builder = apply { this.lensFacing = lensFacing }

        fun build(): CameraSelector = CameraSelector(lensFacing)
    }

    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
    }
}
