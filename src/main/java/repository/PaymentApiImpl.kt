/*
 * Implements PaymentApi by forwarding each call to ShopApi. Results come back as Observables or
 * Singles, depending on the PaymentApi signature, and the element type is widened to nullable.
 * Null lists from callers are cleaned before they reach the shop service.
 */
package repository

import app.api.PaymentApi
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
import torrolix.auth.ShopApi

/**
 * Orders, saved payment methods and subscriptions on the shop service. Registering or updating a
 * card answers with the provider page to open; the payment itself happens on that page.
 */
object PaymentApiImpl : PaymentApi {
    /**
     * The identity map only widens Single<UpdateCardResponse> to Single<UpdateCardResponse?>,
     * matching the interface.
     */
    override fun updateSubscriptionCard(subscriptionId: String, newCardId: Int): Single<UpdateCardResponse?> =
        ShopApi.updateCardSubscription(subscriptionId, newCardId).map { it }

    /**
     * The Single is turned into an Observable that emits once, then widened to a nullable type.
     */
    override fun createOrder(order: OrderCreateRequest): Observable<OrderCreateResponse?> =
        ShopApi.orderCreate(order).toObservable().map { it }

    /**
     * Null lists become empty and null entries are dropped; for example, articles [a, null] and
     * vouchers null are sent as [a] and [].
     */
    override fun verifyOrder(articles: List<OrderArticleRequest?>?, vouchers: List<String?>?): Observable<OrderVerifyResponse?> =
        ShopApi.orderVerify(articles.orEmpty().filterNotNull(), vouchers.orEmpty().filterNotNull()).toObservable().map { it }

    /**
     * Unlike verifyOrder, a null methodsPayment stays null; only null entries inside a list are
     * removed.
     */
    override fun getCards(networkId: String, methodsPayment: List<String?>?): Observable<List<Card>> =
        ShopApi.getCreditsCards(networkId, methodsPayment?.filterNotNull()).toObservable().map { it }

    /** Used by the payment-methods screen to delete the card (the service call behind it). */
    override fun removeCard(card: Card): Completable = ShopApi.removeCreditCard(card)

    /**
     * Emits the single response once through an Observable, as the interface expects.
     */
    override fun getSubscriptions(): Observable<SubscriptionsResponse?> =
        ShopApi.getSubscriptions().toObservable().map { it }

    /**
     * A null type is passed to the shop service unchanged.
     */
    override fun registerCard(type: PaymentMethod?): Single<UpdateCardResponse?> =
        ShopApi.registerCard(type).map { it }

    override fun removeFavoriteCard(cardId: Int): Single<RemoveFavoriteCardResponse?> =
        ShopApi.removeFavoriteCard(cardId).map { it }

    override fun setFavoriteCard(cardId: Int): Single<SetFavoriteCardResponse?> =
        ShopApi.setFavoriteCard(cardId).map { it }

    override fun updateCard(cardId: Int): Single<UpdateCardResponse?> =
        ShopApi.updateCard(cardId).map { it }
}
