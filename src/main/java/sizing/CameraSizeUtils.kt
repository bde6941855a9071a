package sizing

import android.content.Context
import android.util.Size

/** Target resolution of the camera use cases. */
object CameraSizeUtils {
    /**
     * The screen size as the display is turned (CameraX reads a target resolution in the target
     * rotation), or null when it is unknown, which leaves CameraX its default. Both lenses use the
     * same size.
     */
    fun getSize(context: Context, lensFacing: Int): Size? {
        val metrics = context.resources.displayMetrics
        if (metrics.widthPixels <= 0 || metrics.heightPixels <= 0) return null
        return Size(metrics.widthPixels, metrics.heightPixels)
    }
}
