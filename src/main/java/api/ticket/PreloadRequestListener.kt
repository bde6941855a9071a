package api.ticket

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.engine.GlideException
import p3.f_2
import q3.i_2
import z2.a_2

/**
 * Logs only. Both callbacks return false and do nothing else.
 */
class PreloadRequestListener(private val url: String) : f_2<Drawable> {
    override fun a(
        e: GlideException?,
        model: Any?,
        target: i_2<Drawable>,
        isFirstResource: Boolean,
    ): Boolean {
        yn.a_2.a.c("Glide preload error: $e")
        return false
    }

    override fun b(
        resource: Drawable?,
        model: Any?,
        target: i_2<Drawable>,
        dataSource: a_2,
        isFirstResource: Boolean,
    ): Boolean {
        // The size prints as "null x null" when resource is null.
        yn.a_2.a.a("Glide preload success for $url (${resource?.intrinsicWidth} x ${resource?.intrinsicHeight})")
        return false
    }
}
