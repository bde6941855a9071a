// Stand-in for com.wonderkiln.camerakit.CameraView (CameraKit 0.13), which is not served here.
// A device stand-in with no real camera: start/stop only switch a running flag, and captureImage
// hands the listeners a CameraKitImage drawn at the view's size (or 640x480 before layout).
package com.wonderkiln.camerakit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout

class CameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val listeners = mutableListOf<CameraKitEventListener>()
    private var facing = 0
    private var permissions = 0

    var isStarted = false
        private set

    fun start() {
        isStarted = true
    }

    fun stop() {
        isStarted = false
    }

    fun setPermissions(permissions: Int) {
        this.permissions = permissions
    }

    fun getFacing(): Int = facing

    fun setFacing(facing: Int) {
        this.facing = facing
    }

    fun addCameraKitListener(listener: CameraKitEventListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun captureImage() {
        val width = if (width > 0) width else 640
        val height = if (height > 0) height else 480
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawColor(if (facing == 1) Color.DKGRAY else Color.GRAY)
        val image = CameraKitImage(bitmap)
        listeners.toList().forEach { it.onImage(image) }
    }
}
