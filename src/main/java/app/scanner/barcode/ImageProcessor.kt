/*
 * Takes CameraX frames, turns them into ML Kit input images, and runs them through the detector
 * each subclass supplies. Success and failure callbacks run through an executor that wraps the
 * main thread; each one clears the overlay, then lets the subclass add graphics or handle the
 * error, then redraws. Every frame is closed once its detection task completes, whether it
 * succeeded or failed. After stop or shutdown, new frames are closed at once without being
 * processed.
 */
package app.scanner.barcode

import fr.torrolix.scanner.qrcode.GraphicOverlay
import com.google.mlkit.vision.common.InputImage
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import androidx.camera.core.ImageProxy

/** An abstract processor to run camera frames through a detector.  */
abstract class ImageProcessor<T> {

    /**
     * Every result and failure callback runs through this executor; shutdown() shuts it down.
     */
    private val executor = ScopedExecutor(TaskExecutors.MAIN_THREAD)
    private var stopped = false

    /**
     * Processes the input image.
     *
     * @param image The input image to process
     * @param graphicOverlay The output of the results
     */
    open fun processImageProxy(
        image: ImageProxy, graphicOverlay: GraphicOverlay
    ) {
        // A stopped processor must still close each frame it receives, because CameraX does not
        // deliver further analysis frames until the current ImageProxy is closed.
        if (stopped) {
            image.close()
            return
        }

        // Precondition: the proxy must wrap a media image, or this throws; the frame's rotation is
        // passed on so the detector sees it upright.
        val inputImage = image.getImage()!!
        val imageFormat = InputImage
            .fromMediaImage(inputImage, image.getImageInfo().getRotationDegrees())

        // Closing happens on completion, not right away, because the detector reads the frame's
        // buffer until its task finishes.
        runDetection(imageFormat, graphicOverlay).addOnCompleteListener(ImageCloseListener(image))
    }

    private fun runDetection(
        image: InputImage,
        graphicOverlay: GraphicOverlay,
    ): Task<T> {
        return detectInImage(image).addOnSuccessListener(
            executor,
            object : OnSuccessListener<T> {
                override fun onSuccess(results: T) {
                    // The overlay is cleared first so only the current frame's graphics remain,
                    // and it is invalidated only after the subclass has added its own.
                    graphicOverlay.clear()

                    onSuccess(results, graphicOverlay)


                    graphicOverlay.postInvalidate()
                }
            }).addOnFailureListener(executor, object : OnFailureListener {
                override fun onFailure(e: Exception) {
                    graphicOverlay.clear()
                    graphicOverlay.postInvalidate()
                    e.printStackTrace()
                    onFailure(e)
                }

            })

    }

    protected abstract fun detectInImage(image: InputImage): Task<T>


    protected abstract fun onFailure(e: Exception)
      protected abstract fun onSuccess(
    results: T,
    graphicOverlay: GraphicOverlay
    )

    /**
     * Stopping does nothing beyond shutdown here; subclasses override it to release their own
     * references.
     */
    open fun stop() {
        shutdown()
    }

    private class ImageCloseListener<T> internal constructor(private val image: ImageProxy) :
        OnCompleteListener<T> {
        override fun onComplete(task: Task<T>) {
            image.close()
        }
    }

    /**
     * After this, any later frame is closed without detection, and callbacks still pending go
     * through an executor that has already been shut down.
     */
    open fun shutdown() {
        executor.shutdown()
        stopped = true
    }

}
