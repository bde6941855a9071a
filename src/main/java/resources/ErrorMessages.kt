/*
 * Holds string resource ids, not text, with one id for each server or network error; callers must
 * resolve an id with getString before showing it.
 */
package resources

import fr.torrolix.romeairportbus.R

/** The string resource shown for each server or network error code. */
object ErrorMessages {
    /**
     * These are build-time R ids, so they change between builds and must not be stored.
     */
    val tokenInvalid = R.string.common_error_token_invalide
    val genericError = R.string.common_alert_generic_error
    val noConnectivity = R.string.common_alert_internet_not_connected
    val qrCodeInvalid = R.string.common_alert_qrcode__invalid
    val ticketInvalid = R.string.my_tickets_alert_ticket_invalid
    val ticketNotValidable = R.string.error_ticket_not_validable
    val inspectionSessionRunning = R.string.error_inspection_session_running
    val orderMaxOwnedReached = R.string.error_order_max_owned_reached
    /**
     * Each voucher error has its own string, so a caller can show the precise reason or fall back
     * to voucherUnknownError.
     */
    val voucherUnknownError = R.string.common_error_voucherify_2001
    val voucherNotFound = R.string.common_error_voucherify_2002
    val voucherExpired = R.string.common_error_voucherify_2003
    val voucherInactive = R.string.common_error_voucherify_2004
    val voucherInapplicable = R.string.common_error_voucherify_2005
    val voucherNotApplied = R.string.common_error_voucherify_2006
    val voucherLimitReached = R.string.common_error_voucherify_2201
}
