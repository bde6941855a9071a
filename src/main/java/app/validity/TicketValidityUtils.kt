package app.validity

import fr.torrolix.signedticket.entities.EValidation
import validity.isValidationExhausted
import validity.isValidationFinished

object TicketValidityUtils {
    /** A validation past its window or its ticket's period: its QR code is not shown first. */
    @JvmStatic
    fun isInvalid(validation: EValidation): Boolean = validation.isValidationExhausted() || validation.isValidationFinished()
}
