/*
 * Base response type specialised so that its body is a ReactiveAccountBody.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.BaseResponse

class ReactiveAccountResponse : BaseResponse<ReactiveAccountBody>()
