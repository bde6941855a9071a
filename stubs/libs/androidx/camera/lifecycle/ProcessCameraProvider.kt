// Stand-in for androidx.camera.lifecycle.ProcessCameraProvider (CameraX camera-lifecycle), whose
// AAR needs a newer androidx.core (lStar) than the one built here. A device stand-in with no real
// camera: getInstance answers at once with the one process-wide provider.
package androidx.camera.lifecycle

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            CallbackToFutureAdapter.getFuture { completer -> completer.set(instance) }
    }
}
