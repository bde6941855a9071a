/*
 * Ranks document statuses by priority, where a lower number counts as superior, so INVALID and
 * EXPIRED tie.
 */
package fr.torrolix.ticket.common.model

enum class DocumentStatus(
        val priority: Int
) {
    INVALID(1),
    EXPIRED(1),
    VALID(2),
    PENDING(3),
    VALIDATING(3),
    EMPTY(5),
    UNDEFINED(6);

    fun isSuperior(other: DocumentStatus) = priority < other.priority

    companion object {
        /**
         * Matching is exact and case-sensitive; null or unknown text gives UNDEFINED.
         */
        fun parse(value: String?) = values().firstOrNull { it.name == value } ?: UNDEFINED
    }
}
