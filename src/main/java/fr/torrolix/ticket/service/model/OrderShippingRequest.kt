/*
 * Shipping address made of free-form lines, a zip, a city and an optional state.
 */
package fr.torrolix.ticket.service.model

data class OrderShippingRequest(
    val lines: List<String>,
    val zip: String,
    val city: String,
    val state: String?
)
