/*
 * Gives the app one singleton entry point for shop work: payment cards, origin-destination
 * stations and products, orders, vouchers, subscriptions and purchase history. Each method fetches
 * CoreApi.sdkService and forwards its arguments, so CoreApi.loadConfiguration must have run first.
 * There is no isInitialized guard here. Several names differ from the service calls they reach:
 * getCreditsCards goes to getCards, getTransactions to getHistory and prepareOrder to placeOrder.
 * removeCreditCard is the only method with logic of its own.
 */
package torrolix.auth

import api.ticket.SdkService
import fr.torrolix.ticket.common.model.origindestination.ODStation
import fr.torrolix.ticket.common.model.payment.Card
import fr.torrolix.ticket.common.model.payment.Order
import fr.torrolix.ticket.common.model.payment.PaymentMethod
import fr.torrolix.ticket.common.model.products.ProductType
import fr.torrolix.ticket.service.apiclient.TorrolixPassShopInterface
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
import io.reactivex.Completable
import io.reactivex.Single
import java.io.InputStream

object ShopApi : TorrolixPassShopInterface {
    /**
     * The service is read again on every call, so a replacement made by a new loadConfiguration is
     * picked up.
     */
    private fun getService(): SdkService = CoreApi.sdkService

    override fun getCreditsCards(
        networkId: String?,
        methods: List<String>?
    ): Single<List<Card>> = getService().getCards(networkId, methods)

    override fun getOdArrivals(networkId: String, departureId: String): Single<List<ODStation>> =
        getService().getArrivalStations(networkId, departureId)

    override fun getOdDepartures(networkId: String): Single<List<ODStation>> =
        getService().getDepartureStations(networkId)

    override fun getOdProducts(
        networkId: String,
        departureId: String,
        arrivalId: String
    ): Single<List<ProductType>> =
        getService().getProducts(networkId, departureId, arrivalId)

    /**
     * The service's InputStream is returned unchanged, and nothing in this method closes it.
     */
    override fun getPrintOrder(orderId: String): Single<InputStream> =
        getService().getPrintOrder(orderId)

    /**
     * This uses the same service call as getOdProducts but passes null for departure and arrival.
     * That asks for the network's products with no origin-destination filter.
     */
    override fun getProducts(networkId: String): Single<List<ProductType>> =
        getService().getProducts(networkId, null, null)

    override fun getSubscriptions(): Single<SubscriptionsResponse> = getService().getSubscriptions()

    override fun getTransactions(): Single<HistoryResponse> = getService().getHistory()

    override fun orderCreate(body: OrderCreateRequest): Single<OrderCreateResponse> =
        getService().orderCreate(body)

    /**
     * The articles and voucher codes go to the service as given. Nothing is checked or filtered
     * here.
     */
    override fun orderVerify(
        articles: List<OrderArticleRequest>,
        vouchers: List<String>
    ): Single<OrderVerifyResponse> =
        getService().orderVerify(articles, vouchers)
    override fun prepareOrder(order: Order): Single<PlaceOrderResponse> =
        getService().placeOrder(order)

    override fun redeemVoucher(voucher: String): Single<VoucherResponse> =
        getService().redeemVoucher(voucher)

    override fun registerCard(type: PaymentMethod?): Single<UpdateCardResponse> =
        getService().registerCard(type)

    /**
     * When card.id is null, no request is made and the Completable fails at once with a "card id
     * not found!!" Throwable. Otherwise unregisterCard runs, and toCompletable drops its success
     * value while still passing on any error.
     */
    override fun removeCreditCard(card: Card): Completable =
        card.id?.let {
            getService().unregisterCard(it).toCompletable()
        } ?: Completable.error(Throwable("card id not found!!"))

    override fun removeFavoriteCard(cardId: Int): Single<RemoveFavoriteCardResponse> =
        getService().removeFavoriteCard(cardId)

    override fun setFavoriteCard(cardId: Int): Single<SetFavoriteCardResponse> =
        getService().setFavoriteCard(cardId)

    override fun updateCard(cardId: Int): Single<UpdateCardResponse> =
        getService().updateCard(cardId)

    /**
     * Both ids go to the service unchanged. Which card backs the subscription is decided there.
     */
    override fun updateCardSubscription(
        subscriptionId: String,
        cardId: Int
    ): Single<UpdateCardResponse> =
        getService().updateCardSubscription(subscriptionId, cardId)
}
