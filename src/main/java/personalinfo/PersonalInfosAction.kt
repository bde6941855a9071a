/*
 * Describes the one request this package handles: save edited profile fields, given as raw
 * strings, for a given user, plus an optional new profile picture.
 */
package personalinfo

import fr.torrolix.ticket.common.model.User
import java.io.File

sealed class PersonalInfosAction {
    class Update(
        val user: User,
        val firstName: String,
        val lastName: String,
        val phoneNumber: String,
        val streetNumberName: String,
        val additionalAddress: String,
        val city: String,
        val postalCode: String,
        val dateOfBirth: String,
        val newProfilePicture: File?,
    ) : PersonalInfosAction()
}
