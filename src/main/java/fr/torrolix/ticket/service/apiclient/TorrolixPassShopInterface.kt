/*
 * Declares the shop calls: payment cards, product catalogues, order verification, creation and
 * preparation, subscriptions, transaction history, printable orders, origin-destination stations
 * and products, and vouchers. Each returns an RxJava Single except removeCreditCard, which returns
 * a Completable.
 */
package fr.torrolix.ticket.service.apiclient

import androidx.annotation.Keep
import fr.torrolix.ticket.common.model.origindestination.ODStation
import fr.torrolix.ticket.common.model.payment.Card
import fr.torrolix.ticket.common.model.payment.Order
import fr.torrolix.ticket.common.model.payment.PaymentMethod
import fr.torrolix.ticket.common.model.products.ProductType
import fr.torrolix.ticket.service.model.HistoryResponse
import fr.torrolix.ticket.service.model.OrderArticleRequest
import fr.torrolix.ticket.service.model.OrderCreateRequest
import fr.torrolix.ticket.service.model.OrderCreateResponse
import fr.torrolix.ticket.service.model.OrderVerifyResponse
import fr.torrolix.ticket.service.model.PlaceOrderResponse
import fr.torrolix.ticket.service.model.RemoveFavoriteCardResponse
import fr.torrolix.ticket.service.model.SetFavoriteCardResponse
import fr.torrolix.ticket.service.model.SubscriptionsResponse
import fr.torrolix.ticket.service.model.UpdateCardResponse
import fr.torrolix.ticket.service.model.VoucherResponse
import java.io.InputStream
import io.reactivex.Completable
import io.reactivex.Single

@Keep
interface TorrolixPassShopInterface {

    /**
     * Both arguments are nullable, and the result is the card list itself rather than a response
     * wrapper.
     */
    fun getCreditsCards(networkId: String?, methods: List<String>?): Single<List<Card>>

    fun getProducts(networkId: String): Single<List<ProductType>>

    /**
     * Both lists are non-null, so a caller with no vouchers passes an empty list instead of null.
     */
    fun orderVerify(articles: List<OrderArticleRequest>, vouchers: List<String>): Single<OrderVerifyResponse>

    fun orderCreate(body: OrderCreateRequest): Single<OrderCreateResponse>

    fun prepareOrder(order: Order): Single<PlaceOrderResponse>

    fun setFavoriteCard(cardId: Int): Single<SetFavoriteCardResponse>

    fun removeFavoriteCard(cardId: Int): Single<RemoveFavoriteCardResponse>

    /**
     * Takes the whole Card, while the favourite-card calls take only its Int id, and completes
     * without a value.
     */
    fun removeCreditCard(card: Card): Completable

    fun updateCardSubscription(subscriptionId: String, cardId: Int): Single<UpdateCardResponse>

    fun updateCard(cardId: Int): Single<UpdateCardResponse>

    fun registerCard(type: PaymentMethod?): Single<UpdateCardResponse>

    fun getTransactions(): Single<HistoryResponse>

    fun getSubscriptions(): Single<SubscriptionsResponse>

    /**
     * Returns the order as a raw InputStream, which the subscriber reads and must close.
     */
    fun getPrintOrder(orderId: String): Single<InputStream>

    /**
     * The origin-destination calls chain by their parameters: getOdArrivals takes a departureId,
     * and getOdProducts takes both a departure and an arrival id, each within a networkId.
     */
    fun getOdDepartures(networkId: String): Single<List<ODStation>>

    fun getOdArrivals(networkId: String, departureId: String): Single<List<ODStation>>

    fun getOdProducts(
        networkId: String,
        departureId: String,
        arrivalId: String
    ): Single<List<ProductType>>

    fun redeemVoucher(voucher: String): Single<VoucherResponse>

    companion object {
        private val successRedirectPath = "redirect.html?success"
        private val cancelRedirectPath = "redirect.html?cancel"
        private val errorRedirectPath = "redirect.html?error"
    }
}
