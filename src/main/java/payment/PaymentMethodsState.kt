/*
 * UI states for a payment-methods screen: loading, error, redirect link, card and optional SEPA
 * lists, card subsets, or a card to replace.
 */
package payment

import fr.torrolix.ticket.common.model.payment.Card

sealed class PaymentMethodsState {
    class Loading(val isLoading: Boolean) : PaymentMethodsState()
    /**
     * The message is private, so consumers can only tell that an error happened.
     */
    class Error(private val message: String?) : PaymentMethodsState()
    class Redirect(val link: String) : PaymentMethodsState()
    class Loaded(val cardList: List<Card>, val sepaList: List<Card>?) : PaymentMethodsState()
    class CardsOnly(val cards: List<Card>) : PaymentMethodsState()
    class SubscriptionCards(val cards: List<Card>) : PaymentMethodsState()
    class ReplaceCard(val cardId: Int) : PaymentMethodsState()
}
