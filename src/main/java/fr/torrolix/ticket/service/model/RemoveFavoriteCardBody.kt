package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody

import oa.c_2

/**
 * The success flag is a var, so it can be reassigned after construction.
 */
class RemoveFavoriteCardBody(@c_2("success")
                   var success: Boolean) : ErrorBody()
