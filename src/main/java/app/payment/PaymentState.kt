/*
 * States that PaymentViewModel emits: loading flags, loaded cards, a redirect link, an empty
 * result, and error variants, including two dedicated order refusals mapped from server error
 * codes.
 */
package app.payment

import fr.torrolix.ticket.common.model.payment.Card

sealed class PaymentState {
    class ShowError(private val message: String?) : PaymentState()

    class OnLoading(val isLoading: Boolean) : PaymentState()

    class Empty : PaymentState()

    class Redirect(val link: String) : PaymentState()

    class CardsLoaded(val cards: List<Card>) : PaymentState()

    class Failure(private val error: Throwable) : PaymentState()

    object GuestOrderNotAllowed : PaymentState()

    object OrderAmountLimitExceeded : PaymentState()
}
