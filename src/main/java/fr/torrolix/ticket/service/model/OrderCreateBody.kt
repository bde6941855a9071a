/*
 * Order creation result with non-null success, url and id, plus ErrorBody fields.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody

class OrderCreateBody(val success: Boolean, val url: String, val id: Int) : ErrorBody()
