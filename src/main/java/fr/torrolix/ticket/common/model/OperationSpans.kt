/*
 * Holds two integers, compared by value as a data class.
 */
package fr.torrolix.ticket.common.model

data class OperationSpans(
    val first: Int,
    val second: Int
)
