/*
 * Mutable record of a date, network id and passenger count, all nullable.
 */
package fr.torrolix.ticket.common.model

import java.util.Date

data class LocationValidationV2(var date: Date?, var networkId: String?, var passengers: Int?)
