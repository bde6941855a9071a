// Stand-in for CameraX camera-core (androidx.camera.core), whose AAR needs a newer androidx.core (lStar)
// than the one built here. A device with no camera: it delivers no frames and has no flash.
package androidx.camera.core

interface Camera {
    fun getCameraInfo(): CameraInfo

    fun getCameraControl(): CameraControl
}
