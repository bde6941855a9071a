/*
 * Hosts the ticket wallet screen. It embeds a WalletFragment as a child, passes it ticket lists
 * and loading state from the activity-scoped HomeViewModel through render, and handles the
 * wallet's callbacks. Opening a ticket builds or reuses its display token, preloads resources with
 * ResourceCenter, then starts TicketPresentationActivity; an OK result reloads the tickets.
 * Validating a ticket runs through start-date, three-minute and camera checks, an optional
 * confirmation and a passenger-count bottom sheet, then either navigates to the scan screen or
 * dispatches ValidateTicket. One-shot flags in the shared TicketState are read and cleared here,
 * so each takes effect once.
 */
package fr.torrolix.grandlac.ui.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.binding.FragmentTicketsBinding
import fr.torrolix.mticketsdk.tool.ResourceCenter
import fr.torrolix.mticketsdk.ui.TicketPresentationActivity
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.TicketVersion
import fr.torrolix.ticket.common.model.getDate
import fr.torrolix.ticket.common.model.isValidatedIn3Min
import fr.torrolix.ticket.walletui.utils.NetworkStatus
import torrolix.auth.AccountApi
import torrolix.auth.CoreApi
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.config.AccessibilityUtils
import app.config.AppLifecycleTracker
import app.config.AppSettings
import app.config.BeaconPlayer
import app.config.TicketState
import app.dialog.DialogCallback
import app.error.ButtonEditorActionListener
import app.error.DateUtils
import app.error.DialogStyle
import app.error.DialogUtils
import app.error.QuantityPickerListener
import app.error.RangeTextWatcher
import app.home.HomeAction
import app.home.HomeUiModel
import app.home.HomeViewModel
import app.home.TicketsFragmentDirections
import app.home.ValidationTokenBuilder
import app.launch.LaunchAction
import fr.torrolix.mticketsdk.config.MTicketConstants
import app.wallet.TicketsListener
import app.wallet.WalletCallback
import ticket.wallet.ui.TicketListType
import ticket.wallet.ui.WalletFragment
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import io.reactivex.rxkotlin.addTo

/**
 * MVI screen whose actions go to HomeViewModel and whose HomeUiModel states come back through
 * render.
 */
class TicketsFragment : MviFragment<FragmentTicketsBinding, HomeAction, HomeUiModel, HomeViewModel>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTicketsBinding
        get() = FragmentTicketsBinding::inflate

    /**
     * Set in setupWalletFragment from onViewCreated, before any render call reads it, and replaced
     * with a new instance when a validation completes.
     */
    private lateinit var walletFragment: WalletFragment
    /**
     * The current wallet, seen through its loading and list callbacks; while it is null,
     * showLoading, hideLoading and list updates do nothing.
     */
    private var loadingController: TicketsListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize the wallet UI
        setupWalletFragment()

        // Opened from a document notification: reset the state and go on to the user's documents
        if (TicketState.getState() == LaunchAction.DOCUMENT) {
            TicketState.setState(LaunchAction.NONE)
            findNavController().navigate(R.id.navigation_my_documents)
            return
        }

        // Show the ticket that has just been validated
        TicketState.getCurrentTicket()?.let { ticket ->
            timber.log.Timber.i("My tickets: Home: a ticket has just been validated")
            // Cleared before display so the same ticket is not shown again when the view is
            // recreated.
            TicketState.setCurrentTicket(null)
            playBeaconSound()
            displayTicketToken(ticket)
        }

        // Wait until no new token is awaited, then reload the tickets
        startTokenPolling()
    }

    /**
     * Request code 200 is the one startPresentationActivity uses, so only a successful return from
     * the ticket presentation triggers a reload.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200
            && resultCode == TicketPresentationActivity.ResultCode.RESULT_OK.code
        ) {
            timber.log.Timber.d("My tickets: Home: refresh InitOffline")
            dispatchAction(HomeAction.LoadTicketsForVersion())
        }
    }

    /**
     * Both branches dispatch the same LoadTicketsForVersion action; the online check only changes
     * the log line.
     */
    fun refreshTickets() {
        if (AccessibilityUtils.isOnline()) {
            timber.log.Timber.d("My tickets: Home: refresh InitOnline")
            dispatchAction(HomeAction.LoadTicketsForVersion())
        } else {
            timber.log.Timber.d("My tickets: Home: refresh InitOffline")
            dispatchAction(HomeAction.LoadTicketsForVersion())
        }
    }

    /**
     * Maps each HomeUiModel state to one UI effect; any state not listed is ignored.
     */
    override fun render(ui: HomeUiModel) {
        when (ui) {
            is HomeUiModel.Tickets -> {
                // Forward session code update to the wallet
                ui.sessionCode?.let { walletFragment.submitSessionCode(it) }
                onWalletUpdate(ui)
            }
            is HomeUiModel.Error -> showErrorMessage(DialogUtils.buildErrorMessage(requireContext(), ui.error))
            is HomeUiModel.ErrorMessage -> showInvalidTokenError(ui.message)
            is HomeUiModel.TicketDetail -> displayTicketToken(ui.ticket)
            is HomeUiModel.OnLoading -> loadingController?.onLoadingChanged(ui.isLoading)
            is HomeUiModel.TooCloseToLastValidation -> showTooCloseDialog(ui.ticket!!, ui.networkStatus!!)
            is HomeUiModel.Validated -> onTicketsReady(ui)
            else -> Unit
        }
    }

    /**
     * Gets the view model from the activity's ViewModelProvider, so every fragment of that
     * activity that asks this way shares one HomeViewModel instance.
     */
    override fun createTranslator(): HomeViewModel =
        ViewModelProvider(requireActivity(), BaseViewModel).get(HomeViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The base class gets null rather than the saved bundle, so it never sees the saved
        // instance state.
        super.onCreate(null)
    }

    /**
     * Creates the [WalletFragment], puts it into the wallet frame and keeps it
     * as the [TicketsListener] used for the loading indicator and the ticket lists.
     */
    private fun setupWalletFragment() {
        // The callback passed here is the ticketListener property, already set at construction,
        // together with the current session and device codes.
        walletFragment = WalletFragment.newInstance(
            ticketListener,
            AccountApi.getSessionCode(),
            CoreApi.getDeviceCode()
        )

        // replace discards any wallet already in the frame, so a second call, as in
        // onTicketsReady, swaps in a new instance.
        childFragmentManager.beginTransaction()
            .replace(R.id.frame_wallet_layout, walletFragment)
            .commit()

        loadingController = walletFragment
    }

    // =========================================================================
    // Wallet Callback
    // =========================================================================

    private val ticketListener: WalletCallback = object : WalletCallback {

        override fun onTicketsRefreshed(tickets: List<Ticket>) {
            // The whole list goes into the navigation arguments as an array.
            val directions =
                TicketsFragmentDirections.actionNavigationTicketToTicketList(tickets.toTypedArray())
            findNavController().navigate(directions)
        }

        /**
         * The wallet asks for the tickets to be reloaded.
         */
        override fun refreshWallet() {
            timber.log.Timber.i("refreshWallet walletListener")
            refreshTickets()
        }

        override fun onOpened() {
            DialogUtils.openMainScreen(findNavController())
        }

        override fun onTicketSelected(ticket: Ticket) {
            // Only V1 and V2 tickets are handled; a ticket of any other version leads to no
            // action.
            when {
                // V1: show the ticket as it is
                ticket.ticketVersion == TicketVersion.V1 -> displayTicketToken(ticket)
                // V2: build the validation token first
                ticket.ticketVersion == TicketVersion.V2 -> {
                    // Names are copied from the signed-in user only when the display configuration
                    // asks for them, and only if a user is present; this is done before the token
                    // is built so the token can include them.
                    if (ticket.displayConfig?.customerName == true) {
                        val user = AccountApi.currentUser
                        user?.let {
                            ticket.firstName = it.firstName
                            ticket.lastName = it.lastName
                        }
                    }
                    ticket.displayToken = ValidationTokenBuilder.createValidationToken(ticket)
                    displayTicketToken(ticket)
                }
            }
        }

        // Order of checks: a start date in the future with isValidBeforeStart set to false blocks
        // validation; a null isValidBeforeStart lets the flow go on. After that, a validation
        // within the last three minutes asks first, then camera scanning is tried, and otherwise a
        // confirmation dialog is shown.
        override fun onTicketStatusChanged(ticket: Ticket, networkStatus: NetworkStatus) {
            if (ticket.ticketInfo?.ticketStartDate?.getDate()?.after(Date()) == true && ticket.isValidBeforeStart == false) {
                // Passes false, so buildValidationMessage uses the ticket's own time zone and not
                // the device default.
                showStartDateMessage(
                    ticket.ticketInfo?.ticketStartDate,
                    ticket.ticketInfo?.timeZone,
                    false
                )
            } else {
                when {
                    ticket.isValidatedIn3Min() -> showTooCloseDialog(ticket, networkStatus)
                    AppSettings.isCameraScanEnabled() -> startCameraFlowFor(ticket, networkStatus)
                    else -> confirmAndValidateTicket(ticket, true, networkStatus)
                }
            }
        }

        override fun onRetry() {
            // Asks the view model to sync validations again after a failure the wallet reported.
            dispatchAction(HomeAction.SyncValidations())
        }
    }

    // =========================================================================
    // UI Update Handlers
    // =========================================================================

    /**
     * Passes the ticket lists to the wallet, flagged as a new ticket once after a scan.
     */
    private fun onWalletUpdate(ui: HomeUiModel.Tickets) {
        // The scanned flag is consumed here: the first list update after a scan is tagged
        // NEW_TICKET, and later updates pass null.
        val type = when {
            TicketState.getIsScanned() -> {
                TicketState.setScanned(false)
                TicketListType.NEW_TICKET
            }
            else -> null
        }

        loadingController?.onTicketsLoaded(ui.inUse, ui.toUse, type)
    }

    /**
     * After a validation the sound plays, the token opens, a new wallet replaces the old one and
     * the tickets are reloaded.
     */
    private fun onTicketsReady(ui: HomeUiModel.Validated) {
        playBeaconSound()
        displayTicketToken(ui.ticket)
        setupWalletFragment()
        refreshTickets()
    }

    /**
     * The message argument goes unused; the dialog always shows the fixed invalid-token string.
     */
    private fun showInvalidTokenError(message: String?) {
        hideLoading()
        DialogUtils.showErrorDialog(
            requireContext(),
            getString(R.string.common_error_token_invalide)
        )
    }

    private fun displayTicketToken(ticket: Ticket) {
        timber.log.Timber.d("onViewTicket")
        // A null or empty token opens nothing, and the loading indicator is left as it was.
        ticket.displayToken?.let { token ->
            if (token.isNotEmpty()) {
                loadResourceCenter(token)
            }
        }
    }

    private fun playBeaconSound() {
        BeaconPlayer().play(activity, R.raw.ibeacon)
    }

    /**
     * Polls on an IO thread, first after 100 ms and then every 200 ms, while AppLifecycleTracker
     * reports that a token is awaited. The first tick with no wait pending dispatches one reload
     * on the UI thread and disposes the subscription, so the reload happens once.
     */
    private fun startTokenPolling() {
        showLoading()
        // Held only by this subscription, so the tick can dispose the interval without touching
        // the fragment's own disposables.
        val tmpDisposable = io.reactivex.disposables.CompositeDisposable()
        val disposable = io.reactivex.Observable.interval(100L, 200L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe({
                if (AppLifecycleTracker.isWaitingForToken()) {
                    timber.log.Timber.i("waiting for new token...")
                } else {
                    activity?.runOnUiThread {
                        dispatchAction(HomeAction.LoadTicketsForVersion())
                    }
                    tmpDisposable.dispose()
                }
            }, { e ->
                timber.log.Timber.e(e)
                // If the stream fails, the tickets are still reloaded once so the screen does not
                // stay empty.
                activity?.runOnUiThread {
                    dispatchAction(HomeAction.LoadTicketsForVersion())
                }
            })
        disposable.addTo(tmpDisposable)
    }

    // =========================================================================
    // Camera & Permissions
    // =========================================================================

    private fun requestCameraPermission(ticket: Ticket, networkStatus: NetworkStatus) {
        // With the permission already granted the flow runs at once. Otherwise an explanation
        // dialog comes first, and the system request follows only on its positive button.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            DialogUtils.showDialog(
                requireContext(),
                DialogStyle.CLASSIC,
                getString(R.string.permissions_label_camera),
                getString(R.string.common_button_yes),
                getString(R.string.common_button_no),
                object : DialogCallback {
                    override fun onPositiveClick() {
                        try {
                            // RxPermissions emits whether the user granted the camera; a refusal
                            // leads to no action. The subscription goes into the fragment's
                            // disposables.
                            val disposable = com.tbruyelle.rxpermissions2.RxPermissions(requireActivity()).request(Manifest.permission.CAMERA)
                                .subscribe { isAccepted ->
                                    if (isAccepted) {
                                        // Passes isScan as true, so the flow ends on the scan
                                        // screen and not in a ValidateTicket dispatch.
                                        runTicketFlow(ticket, networkStatus, true)
                                    }
                                }
                            disposable.addTo(disposables)
                        } catch (e: Exception) {
                            timber.log.Timber.e(e)
                        }
                    }
                }
            )
        } else {
            runTicketFlow(ticket, networkStatus, true)
        }
    }

    // =========================================================================
    // Ticket Presentation
    // =========================================================================

    private fun runTicketFlow(ticket: Ticket, networkStatus: NetworkStatus, isScan: Boolean = false) {
        // For V2, build the validation token before going on.
        if (ticket.ticketVersion == TicketVersion.V2) {
            // Built before the quantity check so the token already exists when the ticket is
            // handed on.
            ticket.displayToken = ValidationTokenBuilder.createValidationToken(ticket)
        }

        // Check if ticket allows multi-passenger and max > 1 — show picker BEFORE validation
        val maxQuantity = getMaxSelectableQuantity(ticket)
        // A bottom sheet appears only when more than one passenger can be picked. For example,
        // remainingPunches 3 and validationMaxPassengers 5 give 3 and show the sheet; a null
        // passenger limit gives 1 and skips it.
        if (maxQuantity > 1) {
            val context = requireContext()
            val titleText: String? = context.getString(R.string.quantity_selector_label_validations_title)
            val titleTextDescription: String? = context.getString(R.string.quantity_validity_selector_label_title_accessibility_hint)
            val bottomSheet = BottomSheetDialog(context, R.style.AppThemeTickets_BottomSheetDialog)
            bottomSheet.setContentView(R.layout.custom_number_picker)

            // Upper bound of the picker, kept between 1 and 10 and shared with the value listener
            val initialQuantity = Ref.IntRef()
            // getMaxSelectableQuantity already caps at 10, so the coercion only guards the 1..10
            // range. The IntRef lets QuantityPickerListener share and change this bound.
            initialQuantity.element = maxQuantity.coerceIn(1, 10)

            // Labels match the picker range one to one: for a maximum of 3, the values 1..3 show
            // as "1", "2" and "3".
            val values = (1..initialQuantity.element).map { it.toString() }
            val numberPicker = bottomSheet.findViewById<NumberPicker>(R.id.number_picker)
            numberPicker?.apply {
                minValue = 1
                maxValue = initialQuantity.element
                value = 1
                displayedValues = values.toTypedArray()
                // Blocks the inner text field so the wheel can't be edited by typing; typed entry
                // uses the separate edit text instead.
                descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
                wrapSelectorWheel = false
            }

            val label = bottomSheet.findViewById<TextView>(R.id.tv_select)
            if (titleText != null && label != null) {
                label.text = titleText
            }
            // Falls back to the generic accessibility hint if the specific one is null.
            label?.setContentDescription(
                titleTextDescription
                    ?: context.getString(R.string.quantity_selector_label_title_accessibility_hint)
            )
            val viewSwitcher = bottomSheet.findViewById<ViewSwitcher>(R.id.switcher)
            val numberInputLayout = bottomSheet.findViewById<TextInputLayout>(R.id.input_number)
            val editText = bottomSheet.findViewById<TextInputEditText>(R.id.et_number)
            val btnOk = bottomSheet.findViewById<Button>(R.id.btn_ok)
            editText?.setOnEditorActionListener(ButtonEditorActionListener(btnOk))
            // The edit text is checked against the uncapped maxQuantity, and the picker against
            // the capped bound.
            editText?.addTextChangedListener(RangeTextWatcher(maxQuantity, btnOk))
            btnOk?.setOnClickListener {
                // The sheet closes before the values are read; the view references stay usable
                // after cancel.
                bottomSheet.cancel()
                // Child 0 of the switcher is the wheel and any other child is the text field, so
                // the passenger count comes from whichever input is showing. If the wheel is
                // missing, the click returns without going on.
                if (viewSwitcher?.displayedChild == 0) {
                    ticket.passengers = numberPicker?.value ?: return@setOnClickListener
                } else {
                    ticket.passengers = editText?.text.toString().toInt()
                }
                if (isScan) {
                    val directions =
                        TicketsFragmentDirections.actionNavigationTicketTo(ticket, networkStatus)
                    findNavController().navigate(directions)
                } else {
                    dispatchAction(HomeAction.ValidateTicket(ticket, true, networkStatus = networkStatus))
                }
            }
            numberPicker?.setOnValueChangedListener(
                QuantityPickerListener(
                    initialQuantity, false,
                    viewSwitcher, btnOk, titleText, context,
                    maxQuantity, numberInputLayout,
                    label))
            // Content description for numberPicker
            val contentDescription1: String? = context.getString(R.string.quantity_selector_label_title_accessibility)
            bottomSheet.findViewById<View>(R.id.number_picker_layout)?.let { numberPicker1 ->
                numberPicker1.contentDescription = contentDescription1?.replace("\$(PARAM_1)", initialQuantity.element.toString())
            }
            // Display the BottomSheet
            bottomSheet.show()
        } else if (isScan) {
            // Go straight to the ticket presentation
            val directions = TicketsFragmentDirections.actionNavigationTicketTo(ticket, networkStatus)
            findNavController().navigate(directions)
        } else {
            dispatchAction(HomeAction.ValidateTicket(ticket, true, networkStatus = networkStatus))
        }
    }

    /**
     * Shows loading while ResourceCenter loads for the token. Success and error both hide loading
     * and open the presentation, so a failed load still shows the ticket.
     */
    private fun loadResourceCenter(displayToken: String) {
        showLoading()
        val callback = object : ResourceCenter.Callback {
            override fun onCompleted() {
                timber.log.Timber.i("ResourceCenter: onCompleted ")
                // The callbacks may arrive off the main thread, and UI work needs the main thread;
                // if the fragment has no activity at that point, nothing happens.
                activity?.runOnUiThread {
                    hideLoading()
                    startPresentationActivity(MTicketConstants.TOKEN, displayToken)
                }

            }
            override fun onError(exception: Throwable) {
                timber.log.Timber.i("ResourceCenter: onError : ${exception.message} ")
                activity?.runOnUiThread {
                    hideLoading()
                    startPresentationActivity(MTicketConstants.TOKEN, displayToken)
                }
            }
        }
        // Without a context the load is not started, so neither callback runs.
        context?.let {
            ResourceCenter.load(
                it,
                displayToken,
                callback
            )
        }
    }

    private fun startPresentationActivity(type: String, display: String) {
        val intent = Intent(context, TicketPresentationActivity::class.java)
        val bundle = Bundle()
        // The token goes under the key given by type, here always MTicketConstants.TOKEN from
        // loadResourceCenter.
        bundle.putString(type, display)
        intent.putExtras(bundle)
        // The control keys that sign the tag data of the QR code, by key id
        intent.putExtra(MTicketConstants.CONTROL_KEYS, hashMapOf(getString(R.string.configuration_control_key_id) to getString(R.string.configuration_control_key)))
        // Request code 200 links this launch to the reload in onActivityResult.
        startActivityForResult(intent, 200)
    }

    private fun showErrorMessage(message: String?) {
        hideLoading()
        // A null message only hides loading and shows no dialog.
        message?.let {
            DialogUtils.showErrorDialog(requireContext(), it)
        }
    }

    private fun showStartDateMessage(startDate: String?, timeZone: String?, isException: Boolean) {
        // A null start date becomes an empty string. The callback's positive action is empty, so
        // the dialog only informs.
        DialogUtils.showDialog(
            requireContext(),
            DialogStyle.CLASSIC,
            buildValidationMessage(startDate ?: "", timeZone, isException),
            getString(R.string.common_button_ok),
            null,
            object : DialogCallback {
                override fun onPositiveClick() {
                }
            }
        )
    }

    private fun showTooCloseDialog(ticket: Ticket, networkStatus: NetworkStatus) {
        DialogUtils.showDialog(
            requireContext(),
            DialogStyle.CLASSIC,
            getString(R.string.my_tickets_alert_validation_too_close).replace("\$(PARAM_1)", "3"),
            getString(R.string.common_button_validate),
            getString(R.string.common_button_cancel),
            object : DialogCallback {
                override fun onPositiveClick() {
                    if (AppSettings.isCameraScanEnabled()) {
                        startCameraFlowFor(ticket, networkStatus)
                    } else {
                        // Passes false because the user has just confirmed in this dialog, so no
                        // second confirmation is asked.
                        confirmAndValidateTicket(ticket, false, networkStatus)
                    }
                }
            }
        )
    }

    // =========================================================================
    // Loading Control
    // =========================================================================

    private fun showLoading() {
        loadingController?.onLoadingChanged(true)
    }

    private fun hideLoading() {
        loadingController?.onLoadingChanged(false)
    }

    // =========================================================================
    // Validation Flows
    // =========================================================================

    /**
     * Checks the camera permission before running the ticket flow as a scan.
     */
    private fun startCameraFlowFor(ticket: Ticket, networkStatus: NetworkStatus) {
        requestCameraPermission(ticket, networkStatus)
    }

    /**
     * Asks for confirmation when [isAllowed] is set, then runs the ticket flow.
     */
    private fun confirmAndValidateTicket(ticket: Ticket, isAllowed: Boolean, networkStatus: NetworkStatus) {
        // With isAllowed false, as after the too-close dialog, the flow runs at once with isScan
        // false.
        if (isAllowed) {
            DialogUtils.showDialog(
                requireContext(),
                DialogStyle.CLASSIC,
                getString(R.string.my_tickets_alert_validation_confirmation),
                getString(R.string.common_button_validate),
                getString(R.string.common_button_cancel),
                object : DialogCallback {
                    override fun onPositiveClick() {
                        runTicketFlow(ticket, networkStatus)
                    }
                }
            )
        } else {
            runTicketFlow(ticket, networkStatus)
        }
    }

    /**
     * Builds the "too soon" validation message.
     *
     * Formats [validationDate] using the provided [timeZone],
     * then injects it into the localized message.
     */
    private fun buildTooSoonMessage(validationDate: String, timeZone: TimeZone = TimeZone.getDefault()): String {
        // A date that can't be parsed yields the generic error text instead of a half-filled
        // message.
        val date = validationDate.getDate(timeZone) ?: return getString(R.string.common_alert_generic_error)
        return getString(R.string.my_tickets_alert_validation_too_soon)
            .replace("\$(PARAM_1)", DateUtils.formatDate(date, timeZone))
    }

    /**
     * Uses the device zone when isLocaleError is true, and otherwise the named zone; an unknown
     * zone id gives GMT in java.util.TimeZone. Any exception while building leads to a second try
     * in the default zone.
     */
    private fun buildValidationMessage(startDate: String, timeZoneString: String?, isLocaleError: Boolean): String = try {
        val tz = if (isLocaleError) {
            TimeZone.getDefault()
        } else {
            TimeZone.getTimeZone(timeZoneString)
        }
        buildTooSoonMessage(startDate, tz)
    } catch (e: Exception) {
        timber.log.Timber.e(e)
        buildTooSoonMessage(startDate)
    }

    /**
     * Returns the largest quantity that can be picked: the smallest of the
     * remaining punches (10 if unknown), the passenger limit (1 if unknown) and 10.
     */
    private fun getMaxSelectableQuantity(ticket: Ticket): Int =
        listOf(
            ticket.remainingPunches ?: 10,
            ticket.validationMaxPassengers ?: 1,
            10
        ).min()

    companion object
}
