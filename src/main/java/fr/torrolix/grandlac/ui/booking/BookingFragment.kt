/*
 * Lets the user pick a booking option from a list downloaded as CSV, sends the chosen option's
 * code to a view model shared with the activity, and then reacts to the states that model emits.
 * When the view is created, it reads and parses the list on an IO coroutine, then fills the
 * dropdown on the UI thread. An IOException only hides the navigation bar again. Picking an item
 * enables the validate button, and tapping that button dispatches Submit. render() then handles
 * loading, errors and token errors, and navigates back to the ticket tab.
 */
package fr.torrolix.grandlac.ui.booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.error.DialogUtils
import booking.BookingAction
import booking.BookingUiState
import booking.BookingViewModel
import app.binding.FragmentBookingBinding
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.PrincipalActivity
import model.BookingOption
import java.io.IOException
import java.io.InputStream
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookingFragment : MviFragment<FragmentBookingBinding, BookingAction, BookingUiState, BookingViewModel>() {
    private var selectedItem: BookingOption? = null
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentBookingBinding =
        FragmentBookingBinding::inflate

    /**
     * The model is scoped to the activity, so it outlives this fragment's view and is shared with
     * anything else using the same activity scope; BaseViewModel.Companion serves as the factory.
     */
    override fun createTranslator(): BookingViewModel =
        ViewModelProvider(requireActivity(), BaseViewModel.Companion).get(BookingViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = getString(R.string.promo_url)

        setNavigationBarVisible(true)

        CoroutineScope(Dispatchers.IO).launch {
            try {
                withContext(Dispatchers.IO) {
                    //récupération de l'url pour obtenir les promos
                    val input: InputStream = URL(url).openStream()
                    val promoList = input.use { parseStream(it) }
                    val labels = promoList.map { it.label }

                    // Appel UI sur le thread principal
                    activity?.runOnUiThread {
                        setNavigationBarVisible(false)
                        bindDropdown(promoList, labels)
                    }
                }
            } catch (e: IOException) {
                activity?.runOnUiThread {
                    setNavigationBarVisible(false)
                }
            }
        }
    }

    override fun render(ui: BookingUiState) {
        when (ui) {
            is BookingUiState.NavigateBack -> returnToPrincipal()
            is BookingUiState.Loading -> setNavigationBarVisible(ui.loading)
            is BookingUiState.Error -> {
                setNavigationBarVisible(false)
                DialogUtils.showErrorDialog(requireContext(), ui.message ?: getString(R.string.common_alert_generic_error))
            }

            is BookingUiState.TokenError -> {
                DialogUtils.showErrorDialog(requireContext(), getString(R.string.common_error_token_invalide))
            }
        }
    }

    private fun parseStream(stream: InputStream): List<BookingOption> =
        // CSV: a header line, then one "label,value" entry per line
        stream.bufferedReader().let { reader ->
            reader.readLine() // Ignore header

            // The reader has already consumed the header, so only data lines remain; blank lines
            // are dropped before splitting.
            reader.lineSequence()
                .filter { it.isNotBlank() }
                .map {
                    // With limit 3, a line like `Early, "E1"` splits into two parts, which become
                    // BookingOption("Early", "E1") once trimmed and unquoted; any text after a
                    // second comma is ignored.
                    val (label, url) = it.split(',', limit = 3)
                    BookingOption(label.trim(), url.trim().removeSurrounding("\""))
                }.toList()
        }

    private fun bindDropdown(items: List<BookingOption>, labels: List<String>) {
        binding.timeSelector.setSimpleItems(labels.toTypedArray())

        binding.timeSelector.setOnItemClickListener { parent, _, position, _ ->
            val label = parent.getItemAtPosition(position)
            // Items are matched by label, so if two options share a label the first one wins.
            selectedItem = items.firstOrNull { it.label == label }
            binding.validateButton.isEnabled = true
        }

        binding.validateButton.setOnClickListener {
            // Disabling first stops repeated taps from submitting twice; only picking an item
            // again re-enables the button.
            binding.validateButton.isEnabled = false  // Disable continue button
            selectedItem?.code?.let { code ->
                dispatchAction(BookingAction.Submit(code))
            } // 🔁 trigger VM
        }
    }

    private fun returnToPrincipal() {
        // After navigating up, the ticket tab is selected only when the host is PrincipalActivity.
        findNavController().navigateUp()
        (requireActivity() as? PrincipalActivity)?.selectTicketTab()
    }
}
