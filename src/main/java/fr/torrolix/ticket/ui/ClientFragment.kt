/*
 * Shows the current account's picture, name and client id, and encodes that profile id as a QR
 * code image. It shares the activity-scoped ProfileViewModel, but render ignores every state, so
 * the screen is filled once when its view is created and then faded in.
 */
package fr.torrolix.ticket.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.arch.BaseViewModel
import app.arch.MviFragment
import torrolix.auth.AccountApi
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.journeyapps.barcodescanner.BarcodeEncoder
import app.binding.ClientBinding
import app.error.fadeIn
import app.error.loadImageWithFallback
import fr.torrolix.romeairportbus.R
import app.profile.ProfileAction
import app.profile.ProfileState
import app.profile.ProfileViewModel

class ClientFragment : MviFragment<ClientBinding, ProfileAction, ProfileState, ProfileViewModel>() {

    /**
     * Scoped to the activity, so fragments fetching ProfileViewModel this way get the same
     * instance.
     */
    override fun createTranslator() =
        ViewModelProvider(requireActivity(), BaseViewModel).get(ProfileViewModel::class.java)

    override val bindingInflater = ClientBinding::inflate

    override fun render(ui: ProfileState) {

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val user = AccountApi.currentUser
        with(binding) {
            profilePicture.loadImageWithFallback(user?.userPictureUrl)
            profileName.text = user?.fullName
            // With no current user, the template prints the literal text null after the label.
            clientId.text = "${getString(R.string.common_label_client_id)} ${user?.profileId}"
            // A margin of 2 modules keeps a blank border around the code inside the 512 by 512
            // pixel bitmap.
            val hints = mapOf(EncodeHintType.MARGIN to 2)
            val qrCode = BarcodeEncoder().encodeBitmap(
                user?.profileId, BarcodeFormat.QR_CODE, 512, 512,
                hints
            )
            binding.qrCode.setImageBitmap(qrCode)
        }
        binding.root.fadeIn()
    }
}
