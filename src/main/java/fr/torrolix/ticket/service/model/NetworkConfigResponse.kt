package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.BaseResponse
import fr.torrolix.ticket.common.model.products.NetworkConfig

/**
 * Adds no members; it only binds BaseResponse to NetworkConfig as its typed body.
 */
class NetworkConfigResponse : BaseResponse<NetworkConfig>()
