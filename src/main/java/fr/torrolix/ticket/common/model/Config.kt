/*
 * Pairs each algorithm's settings type with its Algorithm tag, so callers can branch on tag or on
 * subclass; ConfigUnknown carries no settings.
 */
package fr.torrolix.ticket.common.model

import fr.torrolix.ticket.common.algorithm.Algorithm

sealed class Config(
        val tag: Algorithm
) {
    class ConfigV1(val config: ITorrolixWalletAlgorithmProtoV1Config) : Config(Algorithm.PROTOv1)

    class ConfigV2(val config: ITorrolixWalletAlgorithmProtoV2Config) : Config(Algorithm.PROTOv2)

    class ConfigV3(val config: ITorrolixWalletAlgorithmProtoV3Config) : Config(Algorithm.PROTOv3)

    class ConfigUnknown() : Config(Algorithm.UNKNOWN)
}
