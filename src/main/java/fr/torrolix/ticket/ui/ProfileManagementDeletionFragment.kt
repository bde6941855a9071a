/*
 * Lists the secondary profiles passed in through navigation arguments, each row showing a picture,
 * a full name, a client id and a delete button. A row's delete button navigates to the terms
 * screen with that row's user as the argument. render ignores every state, so nothing on this
 * screen reacts to the shared ViewModel.
 */
package fr.torrolix.ticket.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.binding.ProfileDeleteItemBinding
import app.binding.ProfileDeletionBinding
import app.error.loadProfileImage
import app.profile.ProfileAction
import app.profile.ProfileState
import app.profile.ProfileViewModel
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.User
import profile.ProfileManagementDeletionDirections
import profile.ProfileManagementDeletionFragmentArgs
import recycler.BindingAdapter

class ProfileManagementDeletionFragment : MviFragment<ProfileDeletionBinding, ProfileAction, ProfileState, ProfileViewModel>() {

    private val args: ProfileManagementDeletionFragmentArgs by navArgs()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ProfileDeletionBinding get() {
        return ProfileDeletionBinding::inflate
    }

    override fun createTranslator(): ProfileViewModel =
        ViewModelProvider(requireActivity(), BaseViewModel.Companion)[ProfileViewModel::class.java]

    override fun render(ui: ProfileState) = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showProfiles(args.profiles.asList())
    }

    // Le profil parent est exclu de la liste affichée
    private fun showProfiles(profiles: List<User>) {
        // first throws NoSuchElementException when no profile has isParent equal to true, so the
        // arguments must contain the parent; a null isParent does not match.
        val parentProfile = profiles.first { it.isParent == true }
        // remove drops only the first element equal to the parent, leaving the rest in their
        // original order.
        val secondaryProfiles = profiles.toMutableList().apply { remove(parentProfile) }
        binding.rvProfiles.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rvProfiles.adapter = BindingAdapter(
            ProfileDeleteItemBinding::inflate,
            secondaryProfiles,
        ) { user, _ ->
            binding.profilePicture.loadProfileImage(user.userPictureUrl)
            binding.profileName.text = user.fullName
            binding.profileId.text =
                "${getString(R.string.common_label_client_id)} ${user.profileId}"
            binding.btnDelete.setOnClickListener {
                val directions = ProfileManagementDeletionDirections
                    .actionProfileManagementDeletionToTerms(user)
                findNavController().navigate(directions)
            }
            // Accessibilité : utiliser le nom complet dans le label
            val desc = getString(R.string.profile_deactivation_list_button_delete_profile_accessibility)
            // Fills the $(PARAM_1) placeholder of the resource text with the user's full name, so
            // each row's button is announced with its own profile.
            binding.btnDelete.contentDescription = desc.replace("$(PARAM_1)", user.fullName)
        }
    }
}
