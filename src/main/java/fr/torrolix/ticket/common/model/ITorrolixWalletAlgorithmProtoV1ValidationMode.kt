package fr.torrolix.ticket.common.model

/**
 * Ticket validation mode
 */
enum class ITorrolixWalletAlgorithmProtoV1ValidationMode {
    /**
     * PRAT is the only validation mode this enum defines.
     */
    PRAT
}
