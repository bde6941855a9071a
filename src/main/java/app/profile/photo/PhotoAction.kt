/*
 * Carries one optional image file to upload and one optional user to update.
 */
package app.profile.photo

import fr.torrolix.ticket.common.model.User
import java.io.File

sealed class PhotoAction {
    class UpdateProfile(val imageToUpload: File? = null, val user: User? = null) : PhotoAction()
}
