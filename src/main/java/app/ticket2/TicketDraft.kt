/*
 * Mutable ticket record that is filled by assigning properties one at a time, since the class
 * takes no constructor arguments. Every property except ticketId starts with a default, and
 * because the class is open it can be subclassed.
 */
package app.ticket2

import fr.torrolix.ticket.common.model.AttestationDefaultProvider
import fr.torrolix.ticket.common.model.DisplayConfig
import fr.torrolix.ticket.common.model.TicketInfo
import fr.torrolix.ticket.common.model.TicketVersion
import fr.torrolix.ticket.common.model.TransportType
import fr.torrolix.ticket.common.model.ValidationType
import fr.torrolix.ticket.common.model.origindestination.ODPaidTrip
import fr.torrolix.ticket.common.model.products.Product

open class TicketDraft {
  var holderName: String? = null
  var passengerName: String? = null
  var printed: Boolean = false
  var checkedIn: Boolean = false
  var count: Int? = null
  var level: Int? = null
  var category: String? = null
  var color: String? = null
  var description: String? = null
  var displayConfig: DisplayConfig? = null
  /**
   * Reading ticketId before it is assigned throws UninitializedPropertyAccessException, so callers
   * must set it first.
   */
  lateinit var ticketId: String
  var quantity: Int? = null
  var label: String? = null
  var origin: String? = null
  var destination: String? = null
  var maxPassengers: Int? = null
  var minPassengers: Int? = null
  /**
   * enabled and refunded are nullable but start as true and false, so null only appears after an
   * explicit assignment.
   */
  var enabled: Boolean? = true
  var product: Product? = null
  var contactRef: String? = null
  var refunded: Boolean? = false
  /**
   * Stores the enum's value string, while ticketVersion below stores the enum constant's name.
   */
  var transportType: String? = TransportType.BUS.value
  var validationType: String? = ValidationType.CONNECTION.value
  var info: TicketInfo? = null
  var tags: List<String>? = null
  var checked: Boolean? = null
  var status: String? = null
  var activationCode: String? = null
  var activationDate: String? = null
  var expiryDate: String? = null
  var valid: Boolean = false
  var attestationProvider: AttestationDefaultProvider? = null
  var paidTrip: ODPaidTrip? = null
  var options: List<String>? = null
  var cancelled: Boolean? = null
  var used: Boolean = false
  var ticketVersion: String = TicketVersion.V1.name
}
