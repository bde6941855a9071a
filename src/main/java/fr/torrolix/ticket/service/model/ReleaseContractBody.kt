package fr.torrolix.ticket.service.model

import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.model.BaseContract

import oa.c_2

/**
 * The list is mutable, so holders can change the contracts in place.
 */
class ReleaseContractBody(@c_2("releaseContract")
                          val releaseContract: MutableList<BaseContract>) : ErrorBody()
