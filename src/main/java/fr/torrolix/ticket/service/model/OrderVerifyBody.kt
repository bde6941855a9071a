/*
 * ErrorBody subclass carrying nullable tax-free and total amounts plus a nullable discount list.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody

class OrderVerifyBody(
    val taxFreeAmount: Float?,
    val totalAmount: Float?,
    val discounts: List<Discounts>?
) : ErrorBody()
