/*
 * Response body that holds the BaseContract list from the releaseContract key; the list is
 * mutable, so holders can change it in place.
 */
package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.BaseContract

import com.google.gson.annotations.SerializedName

class ReleaseContractBody(@SerializedName("releaseContract")
                          val releaseContract: MutableList<BaseContract>) : ErrorBody()
