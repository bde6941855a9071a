/*
 * Names the wallet algorithm protocols, with UNKNOWN for unrecognised values.
 */
package fr.torrolix.ticket.common.algorithm

enum class Algorithm {
    PROTOv1,
    PROTOv2,
    PROTOv3,
    UNKNOWN
}
