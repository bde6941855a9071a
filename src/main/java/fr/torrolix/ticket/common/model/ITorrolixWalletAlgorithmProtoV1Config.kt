package fr.torrolix.ticket.common.model

/**
 * Torrolix Wallet proto V1 contract validation configuration
 *
 * @property settings Global settings for given contract
 * @property rules Array of rules bound to the contract
 */
data class ITorrolixWalletAlgorithmProtoV1Config(
    var settings: ITorrolixWalletAlgorithmProtoV1Settings,
    var rules: MutableList<ITorrolixWalletAlgorithmProtoV1Rule>?
)
