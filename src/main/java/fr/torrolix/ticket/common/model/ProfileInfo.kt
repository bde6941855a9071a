package fr.torrolix.ticket.common.model

import oa.c_2

/**
 * Both fields stay null until they are set.
 */
class ProfileInfo {
    @c_2("id")
    var id: Int? = null

    @c_2("label")
    var label: String? = null
}
