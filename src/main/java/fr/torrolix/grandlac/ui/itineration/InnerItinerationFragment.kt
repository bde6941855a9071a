/*
 * Lets the user choose a departure station and an arrival station in two autocomplete fields, then
 * go on to the shop screen. Selections, the departure list and the arrivals cached per start stop
 * id live in StationStore, not in the fragment, so a new view restores its text and suggestions
 * from there. Choosing a start dispatches LoadArrivals to the activity-scoped
 * StationSearchViewModel, and render turns the resulting states into suggestion lists, field
 * resets and toasts. updateSearchState runs after selection changes to enable search and show swap
 * only when both stations are set.
 */
package fr.torrolix.grandlac.ui.itineration

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.config.AccessibilityUtils
import app.error.applyInterTypeface
import app.error.setGone
import app.error.setInvisible
import app.error.setVisible
import app.state.SearchAction
import app.state.SearchState
import app.state.StationAdapter
import app.state.StationSearchViewModel
import app.state.StationStore
import app.binding.InnerItinerationBinding as FragmentInnerItinerationBinding
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.origindestination.ODStation

class InnerItinerationFragment : MviFragment<FragmentInnerItinerationBinding, SearchAction, SearchState, StationSearchViewModel>() {

    /**
     * Lazy, because resources can only be read once the fragment is attached; the flag is then
     * read once and reused.
     */
    private val swapButtonEnabled by lazy {
        resources.getBoolean(R.bool.configuration_is_swap_button_enabled)
    }

    /**
     * Both getters read StationStore on every access, so they always reflect the latest selection,
     * including one made before this view existed.
     */
    private val startStation: ODStation?
        get() = StationStore.selectedFrom

    private val endStation: ODStation?
        get() = StationStore.selectedTo

    private val isSwapEnabled get() = swapButtonEnabled

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()

        val store = StationStore
        // Departures are fetched only when the store holds none. Otherwise the stored list is
        // reused and no request is made.
        if (store.stations.isEmpty()) {
            dispatchAction(SearchAction.LoadDepartures())
        } else {
            setStartSuggestions(store.stations)

            if (startStation != null && endStation != null) {
                // The arrivals cached for the current start are reused if present. Only on a cache
                // miss is a LoadArrivals request dispatched.
                store.cache[startStation?.stopId]?.let { setEndSuggestions(it) }
                    ?: dispatchAction(SearchAction.LoadArrivals(startStation!!))
            }

            updateSearchState()
        }
    }

    override fun render(ui: SearchState) {
        when (ui) {
            is SearchState.DeparturesLoaded -> {
                setStartSuggestions(ui.departures)
            }

            is SearchState.ArrivalsLoaded -> {
                val list = ui.arrivals
                // This checks the newly loaded arrivals. If that list lacks the chosen end stop,
                // the end selection and field are cleared. The empty
                // text then fires the end TextWatcher, which disables search and hides swap.
                if (list.none { it.stopId == endStation?.stopId }) {
                    StationStore.selectedTo = null
                    binding.actvEnd.setText("")
                }

                // This also stores the list in StationStore.cache under the current start's stop
                // id, which the end item click later searches.
                setEndSuggestions(ui.arrivals)
            }

            is SearchState.LoadingState -> {
                setLoading(ui.isLoading)
            }

            is SearchState.FailureState -> {
                showError(ui.throwable)
            }

            is SearchState.MessageState -> {
                showErrorMessage(ui.message)
            }
            else -> {}
        }
    }

    override fun createTranslator(): StationSearchViewModel {
        // The view model is fetched from the activity's ViewModelProvider, so every fragment of
        // that activity shares one instance and it outlives this fragment.
        return ViewModelProvider(requireActivity(), BaseViewModel).get(StationSearchViewModel::class.java)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {

        bindClickListeners()
        // Replaces the literal placeholder "$(PARAM_1)" in the welcome string with the app name.
        binding.welcomeText.text = getString(R.string.shop_od_label_welcome).replace(
            oldValue = "\$(PARAM_1)",
            newValue = resources.getString(R.string.app_name)
        )

        binding.actvStart.applyInterTypeface()
        binding.actvEnd.applyInterTypeface()

        binding.actvStart.threshold = 0
        binding.actvStart.setOnItemClickListener { parent, _, position, _ ->
            AccessibilityUtils.setupAccessibility(requireActivity(), view)
            binding.actvStart.clearFocus()
            val name = parent.getItemAtPosition(position)
            val store = StationStore
            // The clicked item is only a name, so the station is found by comparing stop names. If
            // two stations share a name, the first one wins; if none matches, selectedFrom becomes
            // null and the block below is skipped.
            store.selectedFrom = store.stations.find { it.stopName == name }
            binding.actvStart.setSelection(0)

            startStation?.let {
                if (AccessibilityUtils.isConnected(context)) {
                    dispatchAction(SearchAction.LoadArrivals(it))
                    binding.actvEnd.setEnabled(true)
                    binding.tvSelectDeparture.setGone()
                } else {
                    showToast(getString(R.string.common_alert_internet_not_connected))
                    // When offline, the end selection is dropped so that updateSearchState
                    // disables search until arrivals can be loaded.
                    store.selectedTo = null
                    updateSearchState()
                }
            }
        }

        binding.actvEnd.threshold = 0
        binding.actvEnd.setOnItemClickListener { parent, _, position, _ ->
            AccessibilityUtils.setupAccessibility(requireActivity(), view)
            binding.actvEnd.clearFocus()
            val name = parent.getItemAtPosition(position)
            val store = StationStore
            // The end station is looked up only in the arrivals cached for the current start. If
            // there is no cache entry or no match, selectedTo becomes null.
            store.selectedTo = store.cache[startStation?.stopId]?.find { it.stopName == name }
            binding.actvEnd.setSelection(0)

            endStation?.let {
                store.selectedTo = it
                updateSearchState()
            }
        }

        binding.actvStart.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Only an empty start field disables search and hides swap here. Typed text alone
                // never enables them; that happens in updateSearchState.
                if (s.isNullOrEmpty()) {
                    binding.searchButton.isEnabled = false
                    binding.tvSelectDeparture.setVisible()
                    binding.btnSwap.setInvisible()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.actvEnd.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    binding.searchButton.isEnabled = false
                    binding.btnSwap.setInvisible()
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Opens the full suggestion list on any touch. Returning false lets the field still handle
        // the touch itself, for focus and the cursor.
        binding.actvEnd.setOnTouchListener { _, _ ->
            binding.actvEnd.showDropDown()
            false
        }

        binding.actvStart.setOnTouchListener { _, _ ->
            binding.actvStart.showDropDown()
            false
        }

        // Passing false as the filter argument restores the stored names without filtering the
        // suggestions. A null name leaves the field empty, which fires the TextWatchers added
        // above.
        binding.actvStart.setText(startStation?.stopName, false)
        binding.actvEnd.setText(endStation?.stopName, false)

        updateSearchState()
    }

    private fun bindClickListeners() {
        binding.btnSwap.setOnClickListener { swapStations() }

        binding.searchButton.setOnClickListener {
            // The connectivity check runs again at click time, because the network may have
            // dropped since the stations were chosen.
            if (!AccessibilityUtils.isConnected(context)) {
                showToast(getString(R.string.common_alert_internet_not_connected))
                return@setOnClickListener
            }
            findNavController().navigate(R.id.navigation_shop)
        }
    }

    private fun setStartSuggestions(list: List<ODStation>) {
        StationStore.stations = list
        // The adapter receives only the stop names, which is why the item click listeners map a
        // name back to its ODStation.
        val adapter = StationAdapter(requireContext(), list.map { it.stopName })
        binding.actvStart.setAdapter(adapter)
        binding.actvStart.isEnabled = true
    }

    private fun setEndSuggestions(list: List<ODStation>) {
        binding.actvEnd.isEnabled = true
        // Without a start station the field is still enabled, but no adapter is set and nothing is
        // cached.
        startStation?.let {
            StationStore.cache[it.stopId] = list
            val adapter = StationAdapter(requireContext(), list.map { s -> s.stopName })
            binding.actvEnd.setAdapter(adapter)
            binding.actvEnd.isEnabled = true
        }
    }

    private fun updateSearchState() {
        if (startStation != null && endStation != null) {
            binding.searchButton.isEnabled = true

            // Swap visibility changes only when the configuration flag is on. Otherwise the button
            // is left in whatever state it already has.
            if (isSwapEnabled) {
                binding.btnSwap.setVisible()
            }
        } else {
            binding.searchButton.isEnabled = false

            if (isSwapEnabled) {
                binding.btnSwap.setInvisible()
            }
        }
    }

    private fun swapStations() {
        val store = StationStore
        // Uses temp to swap the two selections. For example, start A and end B become start B and
        // end A. Arrivals are then reloaded for B, and if A is not among them, render clears the
        // end.
        val temp = store.selectedFrom
        store.selectedFrom = store.selectedTo
        binding.actvStart.setText(store.selectedFrom?.stopName)

        store.selectedTo = temp
        binding.actvEnd.setText(store.selectedTo?.stopName)
        store.selectedFrom?.let { dispatchAction(SearchAction.LoadArrivals(it)) }
    }

    private fun setLoading(loading: Boolean) {
        // The loading flag is passed on unchanged to setNavigationBarVisible.
        setNavigationBarVisible(loading)
    }

    private fun showSearchButton() {
        binding.searchButton.isEnabled = true
        binding.searchButton.alpha = 1f
    }

    /**
     * Sets the search button enabled and fully opaque before showing the message, whatever
     * stations are selected.
     */
    private fun showError(e: Throwable?) {
        showSearchButton()
        showErrorMessage(e?.message)
    }

    private fun showErrorMessage(message: String?) {
        setLoading(false)
        // A null or empty message falls back to the generic error string, so a toast is always
        // shown.
        val errorMessage = if (message.isNullOrEmpty()) resources.getString(R.string.common_alert_error) else message
        return showToast(errorMessage)
    }

    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentInnerItinerationBinding
        get() = FragmentInnerItinerationBinding::inflate

    companion object
}
