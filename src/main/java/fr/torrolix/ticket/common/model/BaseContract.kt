/*
 * Immutable record of a contract. Only id is required, and the dates stay raw strings with no
 * parsing. Equality and copy cover all thirteen properties.
 */
package fr.torrolix.ticket.common.model

data class BaseContract(val id: String,
                        val code: String?,
                        val blueprintId: String?,
                        val networkId: String?,
                        val vendor: String?,
                        val owner: String?,
                        val startingAt: String?,
                        val endingAt: String?,
                        val blockedAt: String?,
                        val sessionCode: String?,
                        val updatedAt: String?,
                        val createdAt: String?,
                        val deletedAt: String?)
