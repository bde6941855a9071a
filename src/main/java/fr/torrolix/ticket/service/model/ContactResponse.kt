package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.BaseResponse

/**
 * Adds no members; it only binds BaseResponse to ContactBody as its typed body.
 */
class ContactResponse : BaseResponse<ContactBody>()
