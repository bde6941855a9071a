package fr.torrolix.ticket.common.model

/**
 * Torrolix Wallet proto V2 contract validation configuration
 *
 * @property settings Global settings for given contract
 * @property rules Array of rules bound to the contract
 */
data class ITorrolixWalletAlgorithmProtoV2Config(
    var settings: ITorrolixWalletAlgorithmProtoV2Settings,
    var rules: MutableList<ITorrolixWalletAlgorithmProtoV2Rule>?
)
