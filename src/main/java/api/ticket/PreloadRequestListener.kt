/*
 * Glide listener for preload requests that only logs: failures at error level, and successes with
 * the URL and the drawable's intrinsic size.
 */
package api.ticket

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource

class PreloadRequestListener(private val url: String) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        timber.log.Timber.e("Glide preload error: $e")
        // Returning false in both callbacks leaves Glide to handle the result as usual, updating
        // the target or running its failure handling.
        return false
    }

    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        timber.log.Timber.d("Glide preload success for $url (${resource?.intrinsicWidth} x ${resource?.intrinsicHeight})")
        return false
    }
}
