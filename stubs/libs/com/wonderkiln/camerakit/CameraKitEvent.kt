// Stand-in for the CameraKit 0.13 event types (com.wonderkiln.camerakit), which are not served
// here: only the members the app uses.
package com.wonderkiln.camerakit

open class CameraKitEvent(val type: String) {
    companion object {
        const val TYPE_ERROR = "CameraKitError"
        const val TYPE_IMAGE = "CameraKitImage"
        const val TYPE_VIDEO = "CameraKitVideo"
    }
}

class CameraKitError(val exception: Exception? = null) : CameraKitEvent(TYPE_ERROR)

class CameraKitVideo(val videoFile: java.io.File? = null) : CameraKitEvent(TYPE_VIDEO)

interface CameraKitEventListener {
    fun onEvent(event: CameraKitEvent?)
    fun onError(event: CameraKitError?)
    fun onImage(image: CameraKitImage?)
    fun onVideo(event: CameraKitVideo?)
}
