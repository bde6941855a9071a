/*
 * Verifies a ticket JWT, parses its claims and preloads two images with Glide in sequence. The
 * avatar loads first; only once it is ready does the background load start, with a listener built
 * from the caller's callback. Three paths end in Callback.onError: parsing returns null, either
 * URL is missing, or the avatar load fails with an exception.
 */
package fr.torrolix.mticketsdk.tool

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import fr.torrolix.signedticket.helper.JWTValidator
import com.bumptech.glide.request.RequestListener
import parsing.TicketParser
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource

/**
 * Pre-loads some elements of the mTicket SDK.
 */
@Keep
object ResourceCenter {

    /**
     * Allows you to pre-load both the avatar and the background set in your mTicket.
     */
    @JvmStatic
    fun load(ctx: Context, ticketToken: String, callback: Callback) {
        // Nothing catches around verify, so an exception it throws leaves load instead of reaching
        // onError.
        val claims = JWTValidator(ctx).verify(ticketToken).payload
        TicketParser.parse(claims)?.let { ticketData ->
            if (ticketData.avatarUrl != null && ticketData.backgroundUrl != null) {
                Glide.with(ctx)
                    .load(ticketData.avatarUrl)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // onError runs only when Glide supplies an exception.
                            e?.let {
                                callback.onError(it)
                            }
                            // Returning false lets Glide still notify the target as usual.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Starting here keeps the two loads from running in parallel.
                            Glide.with(ctx)
                                .load(ticketData.backgroundUrl)
                                .listener(CallbackRequestListener(callback) as RequestListener<Drawable>)
                                .preload()
                            return false
                        }
                    })
                    .preload()
            } else {
                callback.onError(Throwable("Null avatar/background url"))
            }
        } ?: callback.onError(Throwable("Cannot parse Ticket JWT data"))
    }

    /**
     * Callback interface called to propagate completion and error events.
     */
    @Keep
    interface Callback {
        /**
         * Called once the loading has completed.
         * @see onError
         */
        fun onCompleted()

        /**
         * Called if the loading failed.
         */
        fun onError(throwable: Throwable)
    }
}
