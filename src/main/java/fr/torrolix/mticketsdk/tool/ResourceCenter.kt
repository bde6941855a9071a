package fr.torrolix.mticketsdk.tool

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import fr.torrolix.signedticket.helper.JWTValidator
import p3.f_2
import parsing.TicketParser
import q3.i_2
import z2.a_2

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
        // If verify or parse throws, the exception reaches the caller, not the callback.
        val claims = JWTValidator(ctx).verify(ticketToken).claims
        TicketParser.parse(claims)?.let { ticketData ->
            if (ticketData.avatarUrl != null && ticketData.backgroundUrl != null) {
                // The loads are chained: the background starts only after the avatar succeeds, so
                // an avatar failure stops both.
                Glide.t(ctx)
                    .u(ticketData.avatarUrl)
                    .G0(object : f_2<Drawable> {
                        override fun a(
                            e: GlideException?,
                            model: Any?,
                            target: i_2<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A failure with a null exception never reaches the callback.
                            e?.let {
                                callback.onError(it)
                            }
                            return false
                        }

                        override fun b(
                            resource: Drawable,
                            model: Any?,
                            target: i_2<Drawable>?,
                            dataSource: a_2?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The background result is handed to CallbackRequestListener with the
                            // same callback.
                            Glide.t(ctx)
                                .u(ticketData.backgroundUrl)
                                .G0(CallbackRequestListener(callback))
                                .O0()
                            return false
                        }
                    })
                    .O0()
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
