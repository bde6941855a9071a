/*
 * Immutable order data with user, network, articles, vouchers and device, but no payment or
 * shipping.
 */
package fr.torrolix.ticket.service.model

data class OrderVerifyRequest(
    val userToken: String,
    val networkId: String,
    val articles: List<OrderArticleRequest>,
    val vouchers: List<String>,
    val deviceCode: String?
)
