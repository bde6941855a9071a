/*
 * Pairs a user with a flag saying whether that user is new.
 */
package app.region

import fr.torrolix.ticket.common.model.User

data class UserProvider(
    val user: User,
    val isNewUser: Boolean
)
