/*
 * Bundles the email and network id that a password reset request needs.
 */
package fr.torrolix.ticket.service.model

data class ResetPasswordParams(
    val email: String,
    val networkId: String
)
