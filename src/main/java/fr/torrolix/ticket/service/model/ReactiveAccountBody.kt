package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody

import oa.c_2

/**
 * Same shape as RemoveFavoriteCardBody and ResetPasswordBody: one mutable success flag.
 */
class ReactiveAccountBody(@c_2("success")
                   var success: Boolean) : ErrorBody()
