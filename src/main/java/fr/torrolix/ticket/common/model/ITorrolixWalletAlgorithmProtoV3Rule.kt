/*
 * Holds optional date and time ranges as nested string lists and optional weekday entries,
 * together with a required settings object in overrides.
 */
package fr.torrolix.ticket.common.model

data class ITorrolixWalletAlgorithmProtoV3Rule(var dateBetween: List<List<String>>?,
                                               var timeBetween: List<List<String>>?,
                                               var weekDay: List<ITorrolixWalletAlgorithmProtoV3WeekDay>?,
                                               var overrides: ITorrolixWalletAlgorithmProtoV3Settings)
