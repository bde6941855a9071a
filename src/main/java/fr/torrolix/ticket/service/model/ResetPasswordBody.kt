package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody

import oa.c_2

/**
 * Reads the same "success" key as ReactiveAccountBody and RemoveFavoriteCardBody.
 */
class ResetPasswordBody(@c_2("success")
                   var success: Boolean) : ErrorBody()
