/*
 * Shows and edits the signed-in user's profile. When the view is created, the fields are set up
 * and filled from AccountApi's current user. Saving builds one Update action from the trimmed
 * field texts plus any newly picked photo and dispatches it to the view model, whose states come
 * back through render. The picked photo stays in photoFile until an update succeeds, so after a
 * failed save the next save sends it again. The image capture helper is created in setupViews and
 * disposed in onDestroyView.
 */
package personalinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.binding.PersonalInfosBinding
import app.dialog.DialogCallback
import app.error.DialogStyle
import app.error.FileHelper
import app.error.TextChangeWatcher
import app.error.addRequiredMarker
import app.error.applyInterTypeface
import app.error.loadProfileImage
import app.error.setDatePicker
import app.error.showDialog
import app.error.showErrorDialog
import auth.LoginProvider
import auth.PassAuthProvider
import camera.capture.ImageCaptureHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import fr.torrolix.ticket.common.model.User
import password.ChangePasswordArgs
import torrolix.auth.AccountApi
import java.io.File
import java.text.SimpleDateFormat

/**
 * The logged-in user's personal information: names, phone, address, birth date and picture, saved
 * together; the identifier field and the password link lead to the email and password screens.
 */
class PersonalInfosFragment :
    MviFragment<PersonalInfosBinding, PersonalInfosAction, PersonalInfosState, PersonalInfosViewModel>() {

    /**
     * This is lateinit and assigned in setupViews, so onDestroyView relies on onViewCreated having
     * run first.
     */
    private lateinit var imageCaptureHelper: ImageCaptureHelper

    /**
     * Cache copy of the newly chosen picture; it is null when none has been picked since the last
     * successful update.
     */
    private var photoFile: File? = null

    /**
     * Save is enabled only while both names hold non-blank text; for example, first name "Ana"
     * with last name "  " keeps it disabled.
     */
    private val textWatcher = TextChangeWatcher {
        binding.btnSaveChanges.isEnabled = !binding.etFirstName.text.isNullOrBlank() &&
            !binding.etLastName.text.isNullOrBlank()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> PersonalInfosBinding
        get() = PersonalInfosBinding::inflate

    /**
     * The view model comes from the shared BaseViewModel factory and is scoped to this fragment.
     */
    override fun createTranslator(): PersonalInfosViewModel =
        ViewModelProvider(this, BaseViewModel.factory)[PersonalInfosViewModel::class.java]

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // With no current user the fields stay empty, and submit also returns early, so saving
        // does nothing.
        AccountApi.instance.currentUser?.let { fillViews(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        imageCaptureHelper.dispose()
    }

    override fun render(ui: PersonalInfosState) {
        // Loading passes isLoading straight to the navigation bar's visibility, and an Error
        // without a message falls back to the generic error text.
        when (ui) {
            is PersonalInfosState.OnLoading -> setNavigationBarVisible(ui.isLoading)
            is PersonalInfosState.UpdateSuccess -> {
                // The photo is now saved, so it is dropped and the next save does not send it
                // again.
                photoFile = null
                (activity as? PrincipalActivity)?.updateProfileImage(
                    ui.user.userPictureUrl,
                    ui.user.isParent ?: false,
                )
                // This is a confirmation dialog with only an OK button and a callback that does
                // nothing more.
                showDialog(
                    requireContext(),
                    DialogStyle.CONFIRMATION,
                    getString(R.string.personal_infos_alert_success),
                    getString(R.string.common_button_ok),
                    null,
                    object : DialogCallback {},
                )
            }
            is PersonalInfosState.Error ->
                requireContext().showErrorDialog(ui.message ?: getString(R.string.common_alert_error))
            // The message is not readable; an expired session is reported by its own text.
            is PersonalInfosState.NetworkError ->
                requireContext().showErrorDialog(getString(R.string.common_error_token_invalide))
        }
    }

    private fun setupViews() {
        // Only the first and last names get the required marker, which matches the two fields the
        // text watcher checks.
        binding.tfFirstName.addRequiredMarker()
        binding.tfLastName.addRequiredMarker()
        listOf(
            binding.etFirstName, binding.etLastName, binding.etPhone, binding.etStreetNumberName,
            binding.etAdditionalAddress, binding.etPostalCode, binding.etCity, binding.etDate,
        ).forEach { it.applyInterTypeface() }
        binding.etFirstName.addTextChangedListener(textWatcher)
        binding.etLastName.addTextChangedListener(textWatcher)
        // The etDate text, whether set by this picker or by fillViews, is sent as it is and
        // untrimmed as dateOfBirth.
        binding.etDate.setDatePicker(parentFragmentManager)

        // The identifier and client id are shown, not edited here.
        binding.etIdClient.isEnabled = false
        // The field is not focusable, so a tap opens the email modification screen instead of
        // editing the identifier in place.
        binding.etIdentifier.isFocusable = false
        binding.etIdentifier.setOnClickListener {
            findNavController().navigate(R.id.navigation_email_modification)
        }
        // A login with an e-mail password changes it; a phone or social login creates one.
        binding.tvPasswordLink.setOnClickListener {
            val auth = PassAuthProvider.getPassAuth()
            if (auth.getLoginProvider() == LoginProvider.EMAIL || auth.isEmailAccountLinked()) {
                // The current user's email is passed as the change-password argument; it is null
                // when no user or no mail is known.
                findNavController().navigate(
                    R.id.navigation_change_password,
                    ChangePasswordArgs(AccountApi.instance.currentUser?.userMail).toBundle(),
                )
            } else {
                findNavController().navigate(R.id.navigation_create_password)
            }
        }

        // Only the first returned URI is used: it is copied to a cache file and previewed
        // fit-center before any save.
        imageCaptureHelper = ImageCaptureHelper { uris ->
            photoFile = FileHelper.copyUriToCacheFile(requireContext(), uris.first(), true)
            Glide.with(this).load(photoFile).apply(RequestOptions().fitCenter()).into(binding.picture)
        }
        imageCaptureHelper.register(this)
        // Tapping either the text link or the picture opens the same image source sheet.
        binding.tvModifyPicture.setOnClickListener { imageCaptureHelper.showImageSourceSheet(this) }
        binding.picture.setOnClickListener { imageCaptureHelper.showImageSourceSheet(this) }

        binding.btnSaveChanges.setOnClickListener { submit() }
    }

    private fun fillViews(user: User) {
        binding.picture.loadProfileImage(user.userPictureUrl)
        binding.etFirstName.setText(user.firstName)
        binding.etLastName.setText(user.lastName)
        binding.etPhone.setText(user.phoneNumber)
        binding.etIdentifier.setText(user.userMail)
        binding.etIdClient.setText(user.profileId)
        // The birth date is set only when one exists and is shown as dd/MM/yyyy; for example, 5
        // March 1990 becomes 05/03/1990.
        user.getDateOfBirth()?.let { binding.etDate.setText(SimpleDateFormat("dd/MM/yyyy").format(it)) }
        user.address?.let { address ->
            binding.etStreetNumberName.setText(address.addressLines?.getOrNull(0))
            binding.etAdditionalAddress.setText(address.addressLines?.getOrNull(1))
            binding.etPostalCode.setText(address.addressPostalCode)
            binding.etCity.setText(address.addressCity)
        }
    }

    private fun submit() {
        // Nothing is dispatched without a current user; every field except the date is trimmed, so
        // "  Rome " is sent as "Rome".
        val user = AccountApi.instance.currentUser ?: return
        dispatchAction(
            PersonalInfosAction.Update(
                user = user,
                firstName = binding.etFirstName.text.toString().trim(),
                lastName = binding.etLastName.text.toString().trim(),
                phoneNumber = binding.etPhone.text.toString().trim(),
                streetNumberName = binding.etStreetNumberName.text.toString().trim(),
                additionalAddress = binding.etAdditionalAddress.text.toString().trim(),
                city = binding.etCity.text.toString().trim(),
                postalCode = binding.etPostalCode.text.toString().trim(),
                dateOfBirth = binding.etDate.text.toString(),
                newProfilePicture = photoFile,
            ),
        )
    }
}
