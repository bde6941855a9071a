package fr.torrolix.ticket.service.model

import oa.c_2

/**
 * Coordinates are non-null Doubles, while the id and name may still be null.
 */
class Stop(
	@field:c_2("stop_id")
	val idStop: String?,

	@field:c_2("name")
	val nameStop: String?,

	@field:c_2("latitude")
	val latitude: Double,

	@field:c_2("longitude")
	val longitude: Double
)
