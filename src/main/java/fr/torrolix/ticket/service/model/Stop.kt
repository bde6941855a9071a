/*
 * Uses the same JSON keys as Station, but latitude and longitude are declared non-null here.
 */
package fr.torrolix.ticket.service.model

import com.google.gson.annotations.SerializedName

class Stop(
	@field:SerializedName("stop_id")
	val idStop: String?,

	@field:SerializedName("name")
	val nameStop: String?,

	@field:SerializedName("latitude")
	val latitude: Double,

	@field:SerializedName("longitude")
	val longitude: Double
)
