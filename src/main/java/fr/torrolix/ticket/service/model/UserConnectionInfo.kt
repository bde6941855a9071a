package fr.torrolix.ticket.service.model

import oa.c_2

/**
 * isNewUser is nullable, so null must be handled apart from false.
 */
data class UserConnectionInfo (
    @c_2("token")
    var token: String,

    @c_2("isNewUser")
    var isNewUser: Boolean?


)
