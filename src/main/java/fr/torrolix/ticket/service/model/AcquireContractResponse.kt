/*
 * Typed BaseResponse for AcquireContractBody, returned by acquireContracts in the wallet
 * interface.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.BaseResponse

class AcquireContractResponse : BaseResponse<AcquireContractBody>()
