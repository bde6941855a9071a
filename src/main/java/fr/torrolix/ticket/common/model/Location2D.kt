/*
 * Immutable latitude and longitude pair, equal when both coordinates match.
 */
package fr.torrolix.ticket.common.model

data class Location2D(val latitude: Double, val longitude: Double)
