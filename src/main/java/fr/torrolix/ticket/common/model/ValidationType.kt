/*
 * Kinds of validation, each carrying the same text as its name.
 */
package fr.torrolix.ticket.common.model

enum class ValidationType(val value: String){
    CONNECTION("CONNECTION"),
    TRIP("TRIP")
}
