package fr.torrolix.mticketsdk.tool

import android.content.Context
import androidx.annotation.Keep
import validation.TicketDateFormatter

/**
 * Describes a tool to check if a JWT has expired
 */
@Keep
object TokenValidator {
    /**
     * Checks whether the given token has expired
     *
     * @param ctx A valid Context
     * @param validationToken The JWT to verify
     */
    fun hasExpired(ctx: Context, validationToken: String): Boolean {
        // There is no @JvmStatic here, so Java calls this through TokenValidator.INSTANCE.
        return TicketDateFormatter.hasExpired(ctx, validationToken)
    }
}
