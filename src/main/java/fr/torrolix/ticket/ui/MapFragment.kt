/*
 * Hosts a map screen built on FragmentMap and bound to the same activity-scoped ProfileViewModel
 * as the client screen. It reacts to no state and adds nothing after the base view setup.
 */
package fr.torrolix.ticket.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.arch.BaseViewModel
import arch.FragmentMap
import app.binding.MapBinding
import app.profile.ProfileAction
import app.profile.ProfileState
import app.profile.ProfileViewModel

class MapFragment : FragmentMap<MapBinding, ProfileAction, ProfileState, ProfileViewModel>() {

    override fun createTranslator() =
        ViewModelProvider(requireActivity(), BaseViewModel).get(ProfileViewModel::class.java)

    /**
     * Returns true unconditionally, so any check FragmentMap makes through this method always
     * passes.
     */
    override fun isHostActive(): Boolean {
        return true
    }

    override val bindingInflater get() = MapBinding::inflate

    override fun render(ui: ProfileState) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
