/*
 * Models availability rules as a sealed hierarchy, so a when over a rule can be exhaustive without
 * an else branch. Every variant holds nullable fromDate and toDate strings and exposes a constant
 * type string through its companion.
 */
package fr.torrolix.ticket.common.model

sealed class ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule {
    data class ITorrolixWalletAlgorithmProtoV3ConfigOperationAvailabilityRule(
        val fromDate: String?,
        val toDate: String?
    ): ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule() {
        companion object {
            const val type = "OPERATION"
        }
    }
    data class ITorrolixWalletAlgorithmProtoV3ConfigIntervalAvailabilityRule(
        val fromDate: String?,
        val toDate: String?
    ): ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule() {
        companion object {
            const val type = "INTERVAL"
        }
    }
    /**
     * Only this variant also requires non-null rule and duration strings.
     */
    data class ITorrolixWalletAlgorithmProtoV3ConfigRecurrenceAvailabilityRule(
        val rule: String,
        val duration: String,
        val fromDate: String?,
        val toDate: String?
    ): ITorrolixWalletAlgorithmProtoV3ConfigAvailabilityRule() {
        companion object {
            const val type = "RECURRENCE"
        }
    }
}
