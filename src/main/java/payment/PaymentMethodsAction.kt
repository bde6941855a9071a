/*
 * Lists the actions the payment methods view model consumes. The objects carry no data, and the
 * classes carry the card or card lists they act on.
 */
package payment

import fr.torrolix.ticket.common.model.payment.Card

sealed class PaymentMethodsAction {
    object AddCard : PaymentMethodsAction()

    class SetFavorite(val card: Card) : PaymentMethodsAction()

    object AddSepa : PaymentMethodsAction()

    object LoadCards : PaymentMethodsAction()

    class CardsLoaded(val cardList: List<Card>, val sepaList: List<Card>) : PaymentMethodsAction()

    class RemoveFavorite(val card: Card): PaymentMethodsAction()

    class DeleteCard(val card: Card) : PaymentMethodsAction()

    /**
     * The view model handles this as two requests: it removes the old favorite, then sets the new
     * one.
     */
    class ChangeFavorite(val oldFavoriteCard: Card, val newFavoriteCard: Card): PaymentMethodsAction()

    class UpdateCard(val card: Card): PaymentMethodsAction()

    /** The locked card whose subscription gets another card on the replace-card screen. */
    class ReplaceCard(val card: Card) : PaymentMethodsAction()
}
