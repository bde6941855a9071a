/*
 * Maps the JSON keys stop_id, name, latitude and longitude onto a station, with every field
 * nullable.
 */
package fr.torrolix.ticket.service.model

import com.google.gson.annotations.SerializedName

class Station(
	@field:SerializedName("stop_id")
	val stationId: String?,

	@field:SerializedName("name")
	val nameStation: String?,

	@field:SerializedName("latitude")
	val latitude: Double?,

	@field:SerializedName("longitude")
	val longitude: Double?
)
