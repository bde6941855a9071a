/*
 * Holds one rule as nullable lists of string criteria, date and time ranges, weekdays and optional
 * override settings, which Gson fills from JSON, parsing weekdays through its own deserializer.
 */
package fr.torrolix.ticket.common.model

import androidx.annotation.Keep
import com.google.gson.annotations.JsonAdapter

/**
 * Keep stops shrinking from renaming or removing these fields, which Gson matches to JSON keys by
 * name.
 */
@Keep
data class ITorrolixWalletAlgorithmProtoV1Rule(
    var network: List<String>?,
    var agency: List<String>?,
    var direction: List<String>?,
    var course: List<String>?,
    var stop: List<String>?,
    var zone: List<String>?,
    var route: List<String>?,
    var routeType: List<String>?,
    var vehicle: List<String>?,
    var vehicleType: List<String>?,
    var dateBetween: List<List<String>>?,
    var timeBetween: List<List<String>>?,
    @field:JsonAdapter(WeekDayDeserializer::class)
    var weekDay: List<ITorrolixWalletAlgorithmProtoV1WeekDay>?,
    var overrides: ITorrolixWalletAlgorithmProtoV1Settings?
)
