/*
 * Validates a ticket by reading a QR code from a child camera scanner or by taking a bus code
 * typed into a dialog. Both paths go through submitValidation, which checks the network part of
 * the code and dispatches a Validate action with the ticket, last known location, code, source
 * label and network status. The activity-scoped view model answers through render: errors and
 * invalid tokens clear scanInProgress and show a dialog, while success stores the ticket and
 * leaves the screen. The ticket and network status come from navigation arguments in onCreateView,
 * before any scan or typed code can be submitted.
 */
package fr.torrolix.grandlac.ui.qrvalidation

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.arch.BaseViewModel
import app.arch.DelegatingFragment
import app.config.AppConfig
import app.config.MapUtils
import app.config.TicketNavigator
import app.config.TicketState2
import app.error.DialogUtils
import app.binding.QrValidationBinding as FragmentQrValidationBinding
import fr.torrolix.grandlac.views.makeInvisible
import fr.torrolix.grandlac.views.show
import fr.torrolix.romeairportbus.R
import fr.torrolix.scanner.qrcode.fragment.QRCodeScannerFragment
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.TicketVersion
import fr.torrolix.ticket.walletui.utils.NetworkStatus
import java.text.ParseException
import java.util.Locale
import logging.Logger
import validation.QrValidationArgs
import validation.QrValidationUiState
import validation.QrValidationViewModel
import validation.TicketAction
import kotlin.lazy

class QRValidationFragment :
    DelegatingFragment<FragmentQrValidationBinding, TicketAction, QrValidationUiState, QrValidationViewModel>() {

    /**
     * Navigation arguments for this screen; they carry the ticket and network status read in
     * onCreateView.
     */
    private val viewModel by navArgs<QrValidationArgs>()

    private val scannerFragment: QRCodeScannerFragment by lazy {
        // Reuses the scanner already attached to fl_camera, as after recreation, and creates a new
        // one only when none exists.
        childFragmentManager.findFragmentById(R.id.fl_camera) as? QRCodeScannerFragment ?: QRCodeScannerFragment.newFragment()
    }

    private var alertDialog: AlertDialog? = null
    private var ticket: Ticket? = null
    private var networkStatus: NetworkStatus? = null
    /**
     * Set when a scanned or typed code is submitted, and cleared only by showError or a
     * TokenInvalid state.
     */
    private var scanInProgress = false

    companion object {
        private const val KEY_TICKET = "KEY_TICKET"
        private const val KEY_NETWORK_STATUS = "KEY_NETWORK_STATUS"
    }

    override fun createTranslator(): QrValidationViewModel {
        // Scoped to the activity, so the same view model instance outlives this fragment and is
        // shared with others in that activity.
        return ViewModelProvider(requireActivity(), BaseViewModel.factory)[QrValidationViewModel::class.java]
    }

    override fun getAccessibilityLabelRes(): Int = R.string.wallet_button_scan_qrcode

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentQrValidationBinding get() {
        return FragmentQrValidationBinding::inflate
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Copied from the arguments before the view is built, so submitValidation has a ticket as
        // soon as scans arrive.
        ticket = viewModel.ticket
        networkStatus = viewModel.networkStatus
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The black status bar and its reversal in onDestroy apply only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsetsControllerCompat(requireActivity().window, requireActivity().window.decorView).setAppearanceLightStatusBars(false)
            requireActivity().window.statusBarColor = Color.BLACK
        }

        binding.ivBack.setOnClickListener(::onBackClick)
        binding.btnCodeBus.setOnClickListener(::onManualEntryClick)

        // Skipped when the lazy lookup found a scanner that is already attached, so a second copy
        // is never added to the same container.
        if (!scannerFragment.isAdded) {
            childFragmentManager
                .beginTransaction()
                .add(R.id.fl_camera, scannerFragment)
                .commit()
        }

        setupScanner()

        binding.btnFlash.setOnClickListener(::onFlashToggleClick)
    }

    @Throws(ParseException::class)
    override fun render(action: QrValidationUiState) {
        // Error shows a message built from the error source and the ticket; TokenInvalid shows a
        // fixed message; Success closes the screen. Any other state leaves the UI unchanged.
        if (action is QrValidationUiState.Error) {
            hideProgress()
            showError(DialogUtils.buildErrorMessage(requireContext(), action.source, ticket))
        } else if (action is QrValidationUiState.TokenInvalid) {
            scanInProgress = false
            hideProgress()
            DialogUtils.showErrorDialog(
                requireContext(),
                getString(R.string.common_error_token_invalide)
            )
        } else if (action is QrValidationUiState.Success) {
            finishWithTicket(action.ticket)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissed here so the manual entry dialog does not outlive the fragment.
        if (alertDialog != null && alertDialog!!.isShowing) {
            alertDialog?.dismiss()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Restores the light status bar and white color that onViewCreated replaced.
            WindowInsetsControllerCompat(requireActivity().window, requireActivity().window.decorView).setAppearanceLightStatusBars(true)
            requireActivity().window.statusBarColor = Color.WHITE
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so revoking the camera permission while away closes this screen
        // by popping one entry from the parent back stack.
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            TicketNavigator.popBackStackTimes(parentFragmentManager, 1)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the current ticket and network status under the companion keys.
        outState.putParcelable(KEY_TICKET, ticket)
        outState.putParcelable(KEY_NETWORK_STATUS, networkStatus)
        super.onSaveInstanceState(outState)
    }

    private fun setupScanner() {
        scannerFragment.scanListener = (object : QRCodeScannerFragment.ScanListener {
            override fun onResult(result: String?) {
                // A null result is ignored and leaves scanInProgress unchanged.
                result ?: return
                handleScan(result)
            }

            override fun onError(throwable: Throwable) {
            }
        })
    }

    private fun handleScan(result: String) {
        // The scanner can report the same code many times, so only the first result goes on. Only
        // an error or an invalid token clears the flag; until then later scans are dropped.
        if (scanInProgress) return
        scanInProgress = true
        submitValidation(result, "Scan")
    }

    private fun showError(errorMessage: String?) {
        // Clearing the flag lets the next scanner result be submitted once the error has been
        // reported.
        scanInProgress = false
        Logger.logMessage(errorMessage)
        DialogUtils.showErrorDialog(
            requireContext(),
            errorMessage ?: getString(R.string.common_alert_error)
        )
    }

    private fun matchesNetworkCode(code: String): Boolean {
        return try {
            // Splits on plus signs and tests whether any part equals the configured network id
            // string, e.g. "1234+56" gives ["1234", "56"] and matches only when that string is
            // "56"; any exception counts as no match.
            code.split("+").contains(AppConfig.getNetworkIdString())
        } catch (e: Exception) {
            Logger.logException(e)
            false
        }
    }

    private fun submitValidation(code: String, source: String) {
        // Without a ticket nothing is dispatched.
        ticket ?: return
        // Version 1 tickets skip the network check; any other ticket whose code carries no
        // matching network part is refused with the invalid QR code message.
        if (!matchesNetworkCode(code) && ticket!!.ticketVersion != TicketVersion.V1) {
            showError(getString(R.string.common_alert_qrcode__invalid))
        } else {
            dispatchAction(
                TicketAction.Validate(
                    ticket!!,
                    MapUtils.getLastLocation(),
                    code,
                    source,
                    networkStatus
                )
            )
        }
    }

    private fun onCloseDialogClick(view: View) {
        alertDialog?.dismiss()
    }

    private fun onBackClick(view: View) {
        findNavController().popBackStack()
    }

    private fun onManualEntryClick(view: View) {
        // Scanning is paused while the manual entry dialog is open, and resumes when it closes.
        scannerFragment.pauseScanning()
        // True only when the ticket lists more than one validation network id; a null ticket or
        // null list gives false.
        val hasInteroperability = ticket?.validationNetworkIds?.let { codes ->
            codes.isNotEmpty() && codes.size > 1
        } == true
        showManualCodeDialog(hasInteroperability)
    }

    private fun showManualCodeDialog(hasInteroperability: Boolean) {
        val builder = AlertDialog.Builder(requireContext())
        val dialogView = layoutInflater.inflate(R.layout.layout_qr_manual_interop, null)
        val btnClose = dialogView.findViewById<ImageView>(R.id.btn_close)
        val viewSwitcher = dialogView.findViewById<ViewSwitcher>(R.id.vs_network_code)
        val etNetworkCode = dialogView.findViewById<EditText>(R.id.et_network_code)
        val tvNetworkCode = dialogView.findViewById<TextView>(R.id.tv_network_code)
        val etBusCode = dialogView.findViewById<TextView>(R.id.et_bus_code)
        val tvError = dialogView.findViewById<TextView>(R.id.tv_error)
        val btnValidate = dialogView.findViewById<Button>(R.id.btn_validate)

        builder.setView(dialogView)
        // Child 0 lets the user type the network code; child 1 shows the configured network id
        // padded to three digits, e.g. 7 becomes "007".
        if (hasInteroperability) {
            viewSwitcher.displayedChild = 0
            etNetworkCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    updateValidateButton(etNetworkCode, etBusCode, btnValidate)
                    // Exactly three characters hide the error text and move focus to the bus code;
                    // any other length shows the error.
                    if (s != null && s.length == 3) {
                        tvError.makeInvisible()
                        etBusCode.requestFocus()
                    } else {
                        tvError.show()
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
        } else {
            viewSwitcher.displayedChild = 1
            tvNetworkCode.text = AppConfig.getNetworkId().toString().padStart(3, '0')
        }

        etBusCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Uses the fixed text view when only one network applies, so its padded three
                // digits satisfy the length test.
                val networkCodeView = if (hasInteroperability) etNetworkCode else tvNetworkCode
                updateValidateButton(networkCodeView, etBusCode, btnValidate)
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        alertDialog = builder.create()
        // Scanning resumes only if the fragment is still resumed when the dialog closes, so a
        // dismissal during teardown does not restart the camera.
        alertDialog?.setOnDismissListener { if (isResumed) scannerFragment.resumeScanning() }
        alertDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        btnValidate.setOnClickListener {
            onManualDialogConfirm(etBusCode, etNetworkCode, hasInteroperability, it)
        }

        btnClose.setOnClickListener {
            onCloseDialogClick(it)
        }

        alertDialog?.show()
        if (hasInteroperability) {
            etNetworkCode.requestFocus()
        } else {
            etBusCode.requestFocus()
        }
    }

    private fun onManualDialogConfirm(
        codeTextView: TextView,
        networkTextView: EditText,
        hasInteroperability: Boolean,
        view: View
    ) {
        var code = codeTextView.text.toString()
        // Leading zeros are dropped so "007" becomes "7", matching the unpadded form of the
        // configured network id.
        val networkCode = networkTextView.text.toString().trimStart('0')
        if (code.isNotEmpty()) {
            // With one network the configured id is used, and the hidden network field is ignored.
            // Example: bus code "1234" and network "007" give "+7", so the submitted code becomes
            // "1234+7".
            val networkString = "+%s".format(
                Locale.getDefault(),
                if (hasInteroperability) networkCode else AppConfig.getNetworkId()
            )
            // Append the network suffix unless the entered code already carries it
            if (!code.contains(networkString)) {
                code = String.format("%s%s", code, networkString)
            }
            // Like a scan, a typed code holds off the scanner's results until it fails.
            scanInProgress = true
            submitValidation(code, "Manual")
            alertDialog?.dismiss()
        } else {
            // An empty bus code closes the dialog without submitting anything.
            alertDialog?.dismiss()
        }
    }

    private fun onFlashToggleClick(view: View) {
        // toggleTorch returns the new torch state, which picks the icon so it matches the light.
        val flashlightEnabled = scannerFragment.toggleTorch()
        binding.btnFlash.setImageResource(
            if (flashlightEnabled) R.drawable.ic_header_bt_flash_actived else R.drawable.ic_header_bt_flash_unactived
        )
    }

    private fun updateValidateButton(
        networkTextView: TextView,
        busTextView: TextView,
        btnValidate: Button
    ) {
        // Enabled only when the network code has exactly three characters and the bus code is not
        // empty.
        btnValidate.isEnabled =
            networkTextView.text.toString().length == 3 && busTextView.text.toString().isNotEmpty()
    }

    private fun finishWithTicket(ticket: Ticket) {
        // Stores the validated ticket in shared state before leaving, so the screen that appears
        // after the pop can read it.
        TicketState2.setCurrentTicket(ticket)
        findNavController().popBackStack()
    }
}
