package validation

import android.content.Context
import fr.torrolix.signedticket.helper.JWTValidator

/**
 * Date checks on a ticket's validation token.
 */
object TicketDateFormatter {

    /**
     * True only when the token's signature checks out and its expiry date has passed; a token
     * that cannot be read is not reported as expired.
     */
    fun hasExpired(ctx: Context, validationToken: String): Boolean =
        JWTValidator(ctx).verify(validationToken).isJwtExpired == true
}
