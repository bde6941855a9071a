/*
 * Holds the data for creating an order: user token, network, articles, payment, optional shipping,
 * vouchers, and an origin type that defaults to APP.
 */
package fr.torrolix.ticket.service.model

data class OrderCreateRequest(
    var userToken: String = "",
    var networkId: String = "",
    var articles: List<OrderArticleRequest>,
    val payment: OrderPaymentRequest,
    val shipping: OrderShippingRequest? = null,
    var vouchers: List<String>,
    val originType: String = "APP",
    val originAgent: String? = null,
    var deviceCode: String? = null,
    var locale: String? = null
)
