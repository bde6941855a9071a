/*
 * Lazily obtains the CameraX process camera provider and exposes it as LiveData kept by the view
 * model. The first call to getCameraProvider creates the LiveData and requests the provider
 * asynchronously, and later calls return that same LiveData. The value is set on the main executor
 * when the future completes. A failure is only logged, so observers never receive a value.
 */
package app.camera

import android.app.Application
import android.util.Log
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ExecutionException

class CameraViewModel(
    application: Application
) : AndroidViewModel(application) {

    fun getCameraProvider(): LiveData<ProcessCameraProvider> {
        if (cameraProvider == null) {
            cameraProvider = MutableLiveData()
            val cameraProviderFuture = ProcessCameraProvider.getInstance(getApplication())
            // The listener runs on the main executor because setting LiveData.value is only
            // allowed on the main thread.
            cameraProviderFuture.addListener({
                try {
                    cameraProvider!!.value = cameraProviderFuture.get()
                } catch (e: ExecutionException) {
                    // Handle any errors here.
                    Log.e(TAG, "Unhandled exception", e)
                } catch (e: InterruptedException) {
                    Log.e(TAG, "Unhandled exception", e)

                }
            }, ContextCompat.getMainExecutor(getApplication()))
        }
        return cameraProvider!!
    }

    companion object {
        private const val TAG = "CameraXViewModel"
    }

    private var cameraProvider: MutableLiveData<ProcessCameraProvider>? = null
}
