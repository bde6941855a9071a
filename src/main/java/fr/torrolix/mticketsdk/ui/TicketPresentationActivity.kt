/*
 * Public subclass of TicketPresentationActivity2. Its companion mirrors two static settings onto
 * the parent class. Its enum pairs each result code with a message.
 */
package fr.torrolix.mticketsdk.ui

import android.app.Activity
import androidx.annotation.Keep
import app.ticket.TicketPresentationActivity2

/**
 * Standard SDK entry point integration.
 */
@Keep
class TicketPresentationActivity : TicketPresentationActivity2() {
    @Keep
    companion object {
        @JvmStatic
        var isReversed: Boolean?
            get() = TicketPresentationActivity2.isReversed
            set(value) {TicketPresentationActivity2.isReversed = value }

        @JvmStatic
        var cb2dListener: CB2DListener?
            get() = TicketPresentationActivity2.cb2dListener
            set(value) {TicketPresentationActivity2.cb2dListener = value }
    }

    /**
     * The return codes of [TicketPresentationActivity].
     */
    @Keep
    enum class ResultCode(val code: Int, val message: String) {
        RESULT_OK(Activity.RESULT_OK, "Token is valid."),

        /**
         * Error codes start at 30000, apart from RESULT_OK, which reuses Activity.RESULT_OK.
         */
        ERROR_EMPTY_PARAMETER(30000, "Token is null or does not contain any data."),

        ERROR_INVALID_PARAMETER(30001, "Token is not a valid JWT token.")
    }
}
