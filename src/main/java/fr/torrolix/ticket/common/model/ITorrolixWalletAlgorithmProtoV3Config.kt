/*
 * Pairs a required settings object with a nullable list of rules.
 */
package fr.torrolix.ticket.common.model

data class ITorrolixWalletAlgorithmProtoV3Config(
    var settings: ITorrolixWalletAlgorithmProtoV3Settings,
    var rules: List<ITorrolixWalletAlgorithmProtoV3Rule>?
)
