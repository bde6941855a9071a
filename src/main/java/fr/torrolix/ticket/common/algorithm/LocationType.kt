/*
 * Names two kinds of location: a sticker or a beacon.
 */
package fr.torrolix.ticket.common.algorithm

enum class LocationType {
    STICKER,
    BEACON,
}
