/*
 * Gson maps the JSON array acquireContract into this list of BaseContract, and the class extends
 * ErrorBody.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.BaseContract
import com.google.gson.annotations.SerializedName

class AcquireContractBody(
    @SerializedName("acquireContract")
    val acquireContract: List<BaseContract>
) : ErrorBody()
