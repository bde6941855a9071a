package fr.torrolix.ticket.service.model

import oa.c_2

/**
 * Every field is nullable here, unlike Stop, whose latitude and longitude are non-null Doubles.
 */
class Station(
	@field:c_2("stop_id")
	val stationId: String?,

	@field:c_2("name")
	val nameStation: String?,

	@field:c_2("latitude")
	val latitude: Double?,

	@field:c_2("longitude")
	val longitude: Double?
)
