package app.api

import fr.torrolix.ticket.common.model.payment.Card
import fr.torrolix.ticket.common.model.payment.PaymentMethod
import fr.torrolix.ticket.service.model.OrderArticleRequest
import fr.torrolix.ticket.service.model.OrderCreateRequest
import fr.torrolix.ticket.service.model.OrderCreateResponse
import fr.torrolix.ticket.service.model.OrderVerifyResponse
import fr.torrolix.ticket.service.model.RemoveFavoriteCardResponse
import fr.torrolix.ticket.service.model.SetFavoriteCardResponse
import fr.torrolix.ticket.service.model.SubscriptionsResponse
import fr.torrolix.ticket.service.model.UpdateCardResponse
import lh.b_2
import lh.l_2
import lh.s_2

/**
 * Card actions take integer card ids, while getCards filters by network and payment method names.
 * saveCard returns an untyped b_2 with no result payload.
 */
interface PaymentApi {
    fun updateSubscriptionCard(subscriptionId: String, newCardId: Int): s_2<UpdateCardResponse?>

    fun createOrder(order: OrderCreateRequest): l_2<OrderCreateResponse?>

    fun verifyOrder(articles: List<OrderArticleRequest?>?, vouchers: List<String?>?): l_2<OrderVerifyResponse?>

    fun getCards(networkId: String, methodsPayment: List<String?>?): l_2<List<Card?>?>

    fun saveCard(card: Card): b_2

    fun getSubscriptions(): l_2<SubscriptionsResponse?>

    fun registerCard(type: PaymentMethod?): s_2<UpdateCardResponse?>

    fun removeFavoriteCard(cardId: Int): s_2<RemoveFavoriteCardResponse?>

    fun setFavoriteCard(cardId: Int): s_2<SetFavoriteCardResponse?>

    fun updateCard(cardId: Int): s_2<UpdateCardResponse?>
}
