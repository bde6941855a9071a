/*
 * User and token ids plus an optional creation time; no SerializedName annotations, unlike sibling
 * bodies.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody

class IntrospectTokenBody(
    val userId: Int,
    val tokenId: Int,
    val createdAt: String?,
) : ErrorBody()
