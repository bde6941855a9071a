/*
 * Immutable value holding an id, two color strings and availableAt, none of them nullable.
 */
package app.ticket2

data class OrbsEntity(
  val id: String,
  val primaryColor: String,
  val secondaryColor: String,
  val availableAt: String
)
