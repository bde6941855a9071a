/*
 * Bundles a user token with integer network and card ids, as a data class.
 */
package fr.torrolix.ticket.service.model

data class UpdateCard(
    val userToken: String,
    val networkId: Int,
    val cardId: Int
)
