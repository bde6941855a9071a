package app.scanner.barcode

import fr.torrolix.scanner.qrcode.GraphicOverlay
import gb.a_2
import k8.e_2
import k8.f_2
import k8.g_2
import k8.j_2
import k8.l_2
import x.q0_2

/** An abstract processor to run camera frames through a detector.  */
abstract class ImageProcessor<T> {

    private val executor = ScopedExecutor(l_2.a)
    private var stopped = false

    /**
     * Processes the input image.
     *
     * @param image The input image to process
     * @param graphicOverlay The output of the results
     */
    open fun processImageProxy(
        image: q0_2, graphicOverlay: GraphicOverlay
    ) {
        // Frames that arrive after shutdown are ignored.
        if (stopped) {
            return
        }

        val inputImage = image.b1()!!
        val imageFormat = a_2
            .a(inputImage, image.L0().c())

        // ImageCloseListener closes the image proxy when the detection task calls it back.
        runDetection(imageFormat, graphicOverlay).c(ImageCloseListener(image))
    }

    private fun runDetection(
        image: a_2,
        graphicOverlay: GraphicOverlay,
    ): j_2<T> {
        return detectInImage(image).h(
            executor,
            object : g_2<T> {
                override fun b(results: T) {
                    // Clearing first leaves only this frame's graphics on screen. postInvalidate
                    // is used because this runs on the executor, not necessarily on the UI thread.
                    graphicOverlay.clear()

                    onSuccess(results, graphicOverlay)


                    graphicOverlay.postInvalidate()
                }
            }).e(executor, object : f_2 {
                override fun e(e: Exception) {
                    // On failure the overlay is emptied so stale boxes from an earlier frame
                    // disappear.
                    graphicOverlay.clear()
                    graphicOverlay.postInvalidate()
                    e.printStackTrace()
                    onFailure(e)
                }

            })

    }

    protected abstract fun detectInImage(image: a_2): j_2<T>


    protected abstract fun onFailure(e: Exception)
      protected abstract fun onSuccess(
    results: T,
    graphicOverlay: GraphicOverlay
    )

    open fun stop() {
        shutdown()
    }

    private class ImageCloseListener<T> internal constructor(private val image: q0_2) :
        e_2<T> {
        override fun a(task: j_2<T>) {
            image.close()
        }
    }

    open fun shutdown() {
        executor.shutdown()
        // Once set, processImageProxy returns immediately for every later frame.
        stopped = true
    }

}
