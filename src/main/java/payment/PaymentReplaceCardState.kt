/*
 * UI states for replacing a card: loading flag, error message, redirect link, loaded cards, or
 * idle.
 */
package payment

import fr.torrolix.ticket.common.model.payment.Card

sealed class PaymentReplaceCardState {
    class Loading(val isLoading: Boolean) : PaymentReplaceCardState()
    class Error(val message: String?) : PaymentReplaceCardState()
    class Redirect(val link: String) : PaymentReplaceCardState()
    class CardsLoaded(val cards: List<Card>) : PaymentReplaceCardState()
    /**
     * Idle carries no data, so it is a single shared object.
     */
    object Idle : PaymentReplaceCardState()
}
