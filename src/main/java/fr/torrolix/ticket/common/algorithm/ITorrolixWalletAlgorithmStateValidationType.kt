/*
 * Lists the two kinds of validation: punches and transfers.
 */
package fr.torrolix.ticket.common.algorithm

/** Validation type. */
enum class ITorrolixWalletAlgorithmStateValidationType {
    PUNCH,

    TRANSFER,
}
