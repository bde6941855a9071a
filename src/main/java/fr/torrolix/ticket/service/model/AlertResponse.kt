/*
 * BaseResponse specialised to AlertResponseBody, so the alert list arrives typed.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.BaseResponse

class AlertResponse :
    BaseResponse<AlertResponseBody>()
