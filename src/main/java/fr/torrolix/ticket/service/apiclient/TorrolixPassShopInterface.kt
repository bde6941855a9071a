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
import lh.b_2
import lh.s_2

@Keep
interface TorrolixPassShopInterface {

    fun getCreditsCards(networkId: String, methods: List<String>): s_2<List<Card>>

    fun getProducts(networkId: String): s_2<List<ProductType>>

    fun orderVerify(articles: List<OrderArticleRequest>, vouchers: List<String>): s_2<OrderVerifyResponse>

    fun orderCreate(body: OrderCreateRequest): s_2<OrderCreateResponse>

    fun prepareOrder(order: Order): s_2<PlaceOrderResponse>

    fun setFavoriteCard(cardId: Int): s_2<SetFavoriteCardResponse>

    fun removeFavoriteCard(cardId: Int): s_2<RemoveFavoriteCardResponse>

    /**
     * Takes the whole Card, while the other card calls take only its Int id.
     */
    fun removeCreditCard(card: Card): b_2

    fun updateCardSubscription(subscriptionId: String, cardId: Int): s_2<UpdateCardResponse>

    fun updateCard(cardId: Int): s_2<UpdateCardResponse>

    fun registerCard(type: PaymentMethod): s_2<UpdateCardResponse>

    fun getTransactions(): s_2<HistoryResponse>

    fun getSubscriptions(): s_2<SubscriptionsResponse>

    fun getPrintOrder(orderId: String): s_2<InputStream>

    fun getOdDepartures(networkId: String): s_2<List<ODStation>>

    /**
     * The arrivals list depends on the chosen departureId, and getOdProducts needs both the
     * departure and the arrival id.
     */
    fun getOdArrivals(networkId: String, departureId: String): s_2<List<ODStation>>

    fun getOdProducts(
        networkId: String,
        departureId: String,
        arrivalId: String
    ): s_2<List<ProductType>>

    fun redeemVoucher(voucher: String): s_2<VoucherResponse>

    /**
     * The three redirect paths share one page and differ only in the query key: success, cancel or
     * error. Because they are private to the companion, only code inside it can read them.
     */
    companion object {
        private val successRedirectPath = "redirect.html?success"
        private val cancelRedirectPath = "redirect.html?cancel"
        private val errorRedirectPath = "redirect.html?error"
    }
}
