/*
 * Lets the user pick one profile from a list passed in as navigation arguments, then routes on the
 * view model's answer. onViewCreated builds the list, and tapping a row that has a profile id
 * dispatches SelectProfile with the stored token. render handles the resulting state, and
 * switchInProgress links the two so only one selection request is pending at a time.
 */
package fr.torrolix.grandlac.ui.profile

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
import app.binding.ProfileSelectorBinding as FragmentProfileSelectorBinding
import app.binding.ProfileItemBinding as RvProfileItemBinding
import app.error.loadProfileImage
import app.error.setVisible
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import fr.torrolix.ticket.common.model.User
import app.profile.ProfileAction
import app.profile.ProfileSelectorArgs
import app.profile.ProfileState
import app.profile.ProfileViewModel
import recycler.BindingAdapter

class ProfileSelectorFragment : MviFragment<FragmentProfileSelectorBinding, ProfileAction, ProfileState, ProfileViewModel>() {

    companion object

    private val args by navArgs<ProfileSelectorArgs>()
    /**
     * Set by a row tap and cleared only on OnError, so after a successful selection taps stay
     * blocked.
     */
    private var switchInProgress = false

    private var profiles: List<User> = mutableListOf()
    private var token: String = ""

    private fun navigateAfterSelection(user: User) {
        val principal = activity
        if (principal is PrincipalActivity) {
            // A null isParent is passed as false.
            principal.updateProfileImage(user.userPictureUrl, user.isParent ?: false)
        }
        // Verification is requested when the user has no parent or the parent has no verifiedAt;
        // for example, a user whose parent is null goes to the verification screen.
        val shouldVerify = user.parent?.verifiedAt == null
        if (shouldVerify) {
            findNavController().navigate(R.id.navigation_account_verification_requested)
        } else {
            // Inclusive true pops the login destination too, not just the screens above it.
            findNavController().popBackStack(R.id.navigation_login, true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The token is copied into a field so click handlers created later can send it with each
        // selection.
        token = args.token
        profiles = args.profiles.asList()

        binding.rvProfileSelector.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rvProfileSelector.adapter = BindingAdapter(RvProfileItemBinding::inflate, profiles) { holder, item, position ->
            holder.binding.profileName.text = item.fullName
            holder.binding.profilePicture.loadProfileImage(item.userPictureUrl)
            val profileId = item.profileId
            // Rows without a profileId show no id and get no click listener, so they cannot be
            // selected.
            if (profileId != null) {
                holder.binding.profileId.text = getString(R.string.common_label_client_id) + " " + profileId
                holder.binding.cardView.setOnClickListener {
                    // Ignore further taps until the pending selection has been answered
                    if (switchInProgress) {
                        return@setOnClickListener
                    }
                    switchInProgress = true
                    dispatchAction(ProfileAction.SelectProfile(token, profileId))
                }
            }
            // Only a true isParent shows the parent marker; null is treated like false.
            if (item.isParent == true) {
                holder.binding.ivParent.setVisible()
            }
        }
    }

    override fun render(state: ProfileState) {
        when (state) {
            is ProfileState.OnError -> {
                // Clearing the guard here lets the user tap again after a failed selection.
                showMessage(state.message)
                switchInProgress = false
            }
            is ProfileState.OnWallet -> navigateAfterSelection(state.user)
            is ProfileState.ProfileSelected -> navigateAfterSelection(state.user)
            is ProfileState.OnFailure -> findNavController().popBackStack(R.id.navigation_login, true)
            is ProfileState.OnLoading -> setNavigationBarVisible(state.isLoading)
            else -> Unit
        }
    }

    override fun createTranslator(): ProfileViewModel {
        // Scoped to the activity, so this fragment shares the same ProfileViewModel instance with
        // anything else using that activity scope.
        return ViewModelProvider(
            requireActivity(),
            BaseViewModel
        ).get(ProfileViewModel::class.java)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentProfileSelectorBinding = FragmentProfileSelectorBinding::inflate
}
