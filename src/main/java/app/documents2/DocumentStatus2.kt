/*
 * Enum of seven document states; RequestDocument parcels a constant by its name.
 */
package app.documents2

enum class DocumentStatus2 {
  INVALID, EXPIRED, VALID, PENDING, VALIDATING, EMPTY, UNDEFINED
}
