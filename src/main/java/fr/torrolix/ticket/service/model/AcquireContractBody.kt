package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.BaseContract
import oa.c_2

/**
 * acquireContract is non-null, unlike the nullable lists in BlueprintBody and CardBody.
 */
class AcquireContractBody(
    @c_2("acquireContract")
    val acquireContract: List<BaseContract>
) : ErrorBody()
