/*
 * Lists the current user's profiles and lets them switch between or manage them. On view creation
 * it asks the activity-scoped ProfileViewModel for the user, and render reacts to each state. A
 * loaded user fills the recycler with the selected profile first. A finished selection refreshes
 * the host activity's badge and picture and goes back, while loading and error states toggle the
 * navigation bar. Parent profiles also get add and deactivate buttons that open the creation and
 * deletion screens.
 */
package fr.torrolix.ticket.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import auth.PassAuthProvider
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.binding.ProfileItemBinding
import app.binding.ProfileManagementBinding
import app.error.DialogUtils
import app.error.fadeIn
import app.error.loadProfileImage
import app.error.setVisible
import app.profile.ProfileAction
import app.profile.ProfileState
import app.profile.ProfileViewModel
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import fr.torrolix.ticket.common.model.User
import profile.ProfileManagementDirections
import recycler.BindingAdapter

class ProfileManagementFragment : MviFragment<ProfileManagementBinding, ProfileAction, ProfileState, ProfileViewModel>() {

  override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ProfileManagementBinding =
    { inflater, container, attachToRoot -> ProfileManagementBinding.inflate(inflater, container, attachToRoot) }

  /**
   * The ViewModel is scoped to the activity rather than the fragment, so the same ProfileViewModel
   * instance and its state are shared with the activity's other screens.
   */
  override fun createTranslator() =
      ViewModelProvider(requireActivity(), BaseViewModel.Companion).get(ProfileViewModel::class.java)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The reply arrives in render as OnUserLoaded, which is what fills the list.
    dispatchAction(ProfileAction.GetUser())
  }

  override fun render(ui: ProfileState) {
    // A user whose profiles list is null leaves the list empty; any other state is ignored.
    when (ui) {
      is ProfileState.OnUserLoaded -> ui.user.profiles?.let { profiles ->
        showProfiles(ui.user.profileId, profiles)
      }
      is ProfileState.ProfileSelected -> {
        (requireActivity() as? PrincipalActivity)?.updateBadgeState()
        (activity as PrincipalActivity).updateProfileImage(ui.user.userPictureUrl, ui.user.isParent ?: false)
        // This is reached after a tap on another row; once the selection is done, the screen
        // returns to where it was opened from.
        findNavController().navigateUp()
      }
      is ProfileState.OnLoading -> setNavigationBarVisible(ui.isLoading)
      is ProfileState.OnError -> {
        setNavigationBarVisible(false)
        // Every error is reported with the same not-connected message, whatever its cause.
        DialogUtils.showErrorDialog(requireContext(), getString(R.string.common_alert_internet_not_connected))
      }
      else -> {}
    }
  }

  private fun showProfiles(selectedProfileId: String?, list: List<User>) {
    // This throws if no profile in the list has selectedProfileId, so the loaded list must contain
    // the current profile.
    val selectedProfile = list.first { it.profileId == selectedProfileId }
    // Move the selected profile to the top of the list
    val orderedList = list.withIndex()
        .firstOrNull { it.value == selectedProfile }
        ?.let { (index, profile) ->
          list.toMutableList().also {
            // With profiles [A, B, C] and C selected at index 2, C is removed and reinserted at 0,
            // giving [C, A, B], and the other profiles keep their order.
            it.removeAt(index)
            it.add(0, profile)
          }.toList()
        } ?: list
    binding.profilesRecycler.layoutManager = LinearLayoutManager(
        context,
        LinearLayoutManager.VERTICAL,
        false
    )
    binding.profilesRecycler.adapter = BindingAdapter(
        ProfileItemBinding::inflate,
        orderedList
    ) { item, _ ->
      if (item.isParent == true) {
        binding.ivParent.setVisible()
        binding.ivParent.setContentDescription(
            getString(R.string.profile_selection_label_principal_profile_accessibility)
        )
      }
      // The current profile is highlighted with the tint background and white text, and it gets no
      // click listener, so tapping it does nothing.
      if (item.profileId == selectedProfileId) {
        binding.layout.background =
            ContextCompat.getDrawable(requireContext(), R.color.tint)
        binding.profileName.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        binding.profileId.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))

        if (item.isParent == true) {
          binding.ivParent.imageTintList =
              ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
        }
      } else {
        // Only other profiles can be selected. A tap sends the cached auth token with the profile
        // id, a null id is ignored, and success comes back as ProfileSelected.
        binding.cardView.setOnClickListener {
          item.profileId?.let {
            dispatchAction(
                ProfileAction.SelectProfile(
                    PassAuthProvider.getInstance().getCacheToken(),
                    it
                )
            )
          }
        }
      }
      binding.profilePicture.loadProfileImage(item.userPictureUrl)
      binding.profileName.text = item.fullName
      binding.profileId.text =
          getString(R.string.common_label_client_id) + " " + item.profileId
    }
    if (selectedProfile.isParent == true) {
      bindButtons(list)
    }
  }

  private fun bindButtons(profiles: List<User>) {
    // Deactivation needs a profile besides the current one, so it appears only with two or more
    // profiles; adding is always offered to a parent.
    if (profiles.size > 1) {
      binding.deactivateButton.fadeIn()
    }
    binding.addButton.fadeIn()
    binding.deactivateButton.setOnClickListener {
      navigateToDeactivation(profiles, this, it)
    }

    binding.addButton.setOnClickListener {
      navigateToCreation(this, it)
    }
  }

  private companion object {

    private fun navigateToDeactivation(
        profiles: List<User>,
        fragment: ProfileManagementFragment,
        it: View
    ) {
      val action =
          ProfileManagementDirections.actionProfileManagementToDeletion(profiles.toTypedArray())
      fragment.findNavController().navigate(action)
    }

    private fun navigateToCreation(fragment: ProfileManagementFragment, it: View) {
      val action = ProfileManagementDirections.actionProfileManagementToCreation()
      fragment.findNavController().navigate(action)
    }
  }
}
