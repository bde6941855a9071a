package fr.torrolix.ticket.service.model

/**
 * Has no SerializedName keys, unlike the other models. Only type may be null.
 */
data class RegisterCard(val userToken: String,
                        val networkId: Int,
                        val type: String?)
