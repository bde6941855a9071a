/*
 * The possible outcomes of a card change are to confirm, cancel, or replace an old card id with a
 * new card.
 */
package payment

import fr.torrolix.ticket.common.model.payment.Card

sealed class CardChange {
    object Confirm : CardChange()

    object Cancel: CardChange()

    class Replace(val oldCardId: Int, val card: Card): CardChange()
}
