package fr.torrolix.ticket.service.model

import oa.c_2

/**
 * Only level and channel are required; the other four default to null.
 */
data class AlertResponseItem(
    @c_2("level") val level: AlertLevel,
    @c_2("channel") val channel: String,
    @c_2("message") val message: String? = null,
    @c_2("flags") val flags: List<String>? = null,
    @c_2("displayBefore") val displayBefore: String? = null,
    @c_2("displayAfter") val displayAfter: String? = null
)
