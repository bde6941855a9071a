/*
 * Transport modes, each carrying the same text as its name.
 */
package fr.torrolix.ticket.common.model

enum class TransportType(val value: String){
    BUS("BUS"),
    TRAIN("TRAIN")
}
