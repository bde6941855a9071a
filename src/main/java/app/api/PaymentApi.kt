/*
 * Declares the payment calls: verifying and creating orders, listing cards, registering, updating,
 * favoriting and removing cards, and moving a subscription onto another card. Orders and listings
 * come back as RxJava Observables, single card actions as Singles and card removal as a
 * Completable. Most payloads are nullable, so callers must handle a null response even when the
 * call succeeds.
 */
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
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Card actions take integer card ids, while getCards filters by network and payment method names.
 * removeCard returns an untyped Completable with no result payload.
 */
interface PaymentApi {
    /**
     * newCardId is the same integer card id that the other card actions take.
     */
    fun updateSubscriptionCard(subscriptionId: String, newCardId: Int): Single<UpdateCardResponse?>

    fun createOrder(order: OrderCreateRequest): Observable<OrderCreateResponse?>

    /**
     * Both lists and their elements may be null; vouchers are passed as plain strings.
     */
    fun verifyOrder(articles: List<OrderArticleRequest?>?, vouchers: List<String?>?): Observable<OrderVerifyResponse?>

    fun getCards(networkId: String, methodsPayment: List<String?>?): Observable<List<Card>>

    fun removeCard(card: Card): Completable

    fun getSubscriptions(): Observable<SubscriptionsResponse?>

    fun registerCard(type: PaymentMethod?): Single<UpdateCardResponse?>

    fun removeFavoriteCard(cardId: Int): Single<RemoveFavoriteCardResponse?>

    fun setFavoriteCard(cardId: Int): Single<SetFavoriteCardResponse?>

    fun updateCard(cardId: Int): Single<UpdateCardResponse?>
}
