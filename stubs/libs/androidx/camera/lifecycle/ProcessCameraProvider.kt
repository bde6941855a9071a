// Stand-in for androidx.camera.lifecycle.ProcessCameraProvider (CameraX camera-lifecycle), whose
// AAR needs a newer androidx.core (lStar) than the one built here. A device stand-in with no real
// camera: getInstance answers at once with the one process-wide provider; bound use cases receive
// no frames and the camera has no flash unit.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {

    private val bound = mutableSetOf<UseCase>()

    private val camera = object : Camera {
        override fun getCameraInfo(): CameraInfo = object : CameraInfo {
            override fun hasFlashUnit(): Boolean = false
        }

        override fun getCameraControl(): CameraControl = object : CameraControl {
            override fun enableTorch(torch: Boolean) {}
        }
    }

    fun bindToLifecycle(
        lifecycleOwner: LifecycleOwner,
        cameraSelector: CameraSelector,
        vararg useCases: UseCase?
    ): Camera {
        useCases.filterNotNullTo(bound)
        return camera
    }

    fun unbind(vararg useCases: UseCase?) {
        useCases.forEach { bound.remove(it) }
    }

    fun unbindAll() {
        bound.clear()
    }

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            CallbackToFutureAdapter.getFuture { completer -> completer.set(instance) }
    }
}
