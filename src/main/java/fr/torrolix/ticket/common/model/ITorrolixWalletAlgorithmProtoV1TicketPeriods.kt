/*
 * Eight period constants: year, month, week and day, each declared with an S and an R prefix.
 */
package fr.torrolix.ticket.common.model

enum class ITorrolixWalletAlgorithmProtoV1TicketPeriods {
    SYEAR,
    RYEAR,
    SMONTH,
    RMONTH,
    SWEEK,
    RWEEK,
    SDAY,
    RDAY
}
