/*
 * Runs the flow for transferring some of the tickets passed in navigation arguments to another
 * customer. Init is dispatched from the first ticket's item id, and `render` turns each view-model
 * state into a screen step. Recipients come either from the profile grid or from a typed customer
 * id that is looked up and confirmed on later pages of `viewFlipper`. The mutable fields `users`,
 * `tickets`, `customerId` and `quantity` are shared between the grid callbacks, the quantity
 * picker and the confirm buttons, and `sendTransferFor` reads them when it builds the Transfer
 * action. A Success or Error state ends the flow with a dialog that navigates up.
 */
package fr.torrolix.grandlac.ui.transfercontract

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import app.arch.BaseViewModel
import app.arch.MviFragment
import torrolix.auth.AccountApi
import app.dialog.DialogCallback
import app.error.ButtonEditorActionListener
import app.error.DialogStyle
import app.error.DialogUtils
import app.error.QuantityPickerListener
import app.error.RangeTextWatcher
import app.error.appContext
import app.error.loadProfileImage
import app.error.setGone
import app.transfer.TransferContractAction
import app.transfer.TransferContractFragmentArgs
import app.transfer.TransferContractState
import app.transfer.TransferContractViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.binding.TransferContractBinding as FragmentTransferContractBinding
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.Ticket
import fr.torrolix.ticket.common.model.User
import fr.torrolix.ticket.service.model.CustomersItem
import kotlin.jvm.internal.Ref.IntRef
import transfer.TransferClientAdapter

internal class TransferContractFragment :
    MviFragment<FragmentTransferContractBinding, TransferContractAction, TransferContractState, TransferContractViewModel>() {

    private val args: TransferContractFragmentArgs by navArgs()


    /**
     * Recipient list for the grid, rebuilt on every ProfilesWithBlueprint state: every profile
     * except the signed-in user, followed by one blank `User()` entry.
     */
    private var users: ArrayList<User> = arrayListOf()
    private var tickets: List<Ticket> = emptyList()
    /**
     * Transfer recipient. It is empty until a profile is picked, then replaced by the typed id and
     * finally by the loaded customer's id.
     */
    private var customerId: String = ""
    /**
     * Number of tickets to transfer. It starts at 1 and changes only through the quantity picker's
     * OK button.
     */
    private var quantity = 1

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTransferContractBinding
        get() = FragmentTransferContractBinding::inflate

    /**
     * Fills the ticket header, the recipient grid and the id-input watcher. It is called for each
     * ProfilesWithBlueprint state, so `users` is reassigned first to avoid piling up entries from
     * earlier renders.
     */
    @SuppressLint("SetTextI18n")
    private fun setupTicketView(profiles: List<User>?, ticketImage: String?) {
        binding.ivTicketCart.loadProfileImage(ticketImage)

        users = arrayListOf()
        profiles?.forEach { user ->
            if (user.profileId != AccountApi.getCurrentUser()?.profileId) {
                users.add(user)
            }
        }
        users.add(User())
        // The picker later parses this text back into an int, so it must always hold a plain
        // number.
        binding.btnNumber.text = quantity.toString()
        binding.btnNumber.setOnClickListener {
            showQuantityPicker()
        }

        if (tickets.isNotEmpty()) {
            binding.tvTicketName.text = tickets[0].product?.productName ?: ""
            binding.tvTicketAvailable.text =
                if (tickets.size == 1) getString(R.string.transfer_label_quantity_left)
                else getString(R.string.transfer_label_quantity_left_plural)
            // Prefixes the count, so 3 tickets show "3 " followed by the plural label.
            binding.tvTicketAvailable.text = "${tickets.size} ${binding.tvTicketAvailable.text}"
        }

        binding.layoutTransferSelection.rvUsers.layoutManager = GridLayoutManager(context, 3)
        binding.layoutTransferSelection.rvUsers.itemAnimator = null
        // The first callback stores the picked profile and makes confirm send the transfer
        // directly. The second clears `customerId` and makes confirm open the id-input page
        // instead.
        binding.layoutTransferSelection.rvUsers.adapter = TransferClientAdapter(users,
            { profile ->
                this.customerId = profile
                binding.layoutTransferSelection.btnConfirm.isEnabled = true
                binding.layoutTransferSelection.btnConfirm.setOnClickListener {
                    sendTransferFor(quantity)
                }
            },

            {
                this.customerId = ""
                binding.layoutTransferSelection.btnConfirm.isEnabled = true
                binding.layoutTransferSelection.btnConfirm.setOnClickListener {
                    showInputStep()
                }
            })

        binding.layoutTransferId.inputLayout.editText?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Typing clears any invalid-id error shown by the Failure state and enables submit
            // again once the field holds text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.layoutTransferId.inputLayout.error = ""
                binding.layoutTransferId.inputLayout.boxBackgroundColor =
                    ContextCompat.getColor(appContext, R.color.background)
                binding.layoutTransferId.btnSubmit.isEnabled = !(s?.isEmpty() ?: false)
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    /**
     * Builds the Transfer action from the first `quantityToCancel` ticket ids. If the quantity
     * exceeds the ticket count, `take` returns every ticket, while the requested number is still
     * sent as is.
     */
    private fun sendTransferFor(quantityToCancel: Int) {
        val ticketList = mutableListOf<String>()

        tickets.take(quantityToCancel).map {
            ticketList.add(it.ticketId)
        }

        dispatchAction(
            TransferContractAction.Transfer(
                ticketList,
                recipientCustomerId = customerId,
                quantityToCancel
            )
        )
    }


    // handles backpress action and navigates back
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // `first()` needs at least one ticket in the arguments, and Init is dispatched only when
        // that ticket has an item id.
        tickets = args.tickets.toList()
        tickets.first().itemId?.let { // a V2 ticket's itemId is its blueprint id
            dispatchAction(TransferContractAction.Init(it))
        }

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Steps back one page in the flipper. On the first page the callback disables
                    // itself before re-dispatching, so the press reaches the next handler instead
                    // of looping back here.
                    if (binding.viewFlipper.displayedChild > 0) {
                        binding.viewFlipper.displayedChild -= 1
                    } else {
                        isEnabled = false
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                }
            })

        // Gives screen readers a custom label for the quantity button's click action. The null
        // command keeps the existing click behaviour.
        ViewCompat.replaceAccessibilityAction(
            binding.btnNumber,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
            getString(R.string.transfer_button_transfer_quantity_accessibility_hint),
            null
        )
    }

    /**
     * Opens a bottom sheet that offers either a number wheel or a custom-number field, and on OK
     * writes the chosen value into `quantity` and the button text.
     */
    private fun showQuantityPicker() {
        val context = requireContext()
        val nbAvailableQuantity = this.tickets.size
        var currentQuantity = binding.btnNumber.text.toString().toInt()

        // highest selectable value: the current quantity if larger, else the ticket count capped at 10
        val moreThan10 = IntRef()
        // For example: 15 tickets and current 1 give 10; 4 tickets and current 2 give 4; 3 tickets
        // and current 5 give 5, so the wheel can still show the current value.
        moreThan10.element = if (currentQuantity > nbAvailableQuantity) {
            currentQuantity
        } else if (nbAvailableQuantity > 10) {
            10
        } else {
            nbAvailableQuantity
        }

        // initialize bottom sheet dialog
        val dialog = BottomSheetDialog(
            context,
            R.style.AppThemeTickets_BottomSheetDialog
        )
        // all view items in number picker
        dialog.setContentView(R.layout.custom_number_picker)

        // get range from moreThan10
        val values: List<String> = (1..moreThan10.element).map { i -> i.toString() }
        // number picker
        val np = dialog.findViewById<NumberPicker>(R.id.number_picker)
        if (np != null) {
            np.minValue = 1
            np.maxValue = moreThan10.element
            np.value = currentQuantity

            // attach displayedValues tab
            np.displayedValues = values.toTypedArray()
            //  block to stop soft keyboard popup
            np.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            // Stops the wheel from wrapping past the maximum back to 1.
            np.wrapSelectorWheel = false
        }
        // tv select value
        val tvSelectValue = dialog.findViewById<TextView>(R.id.tv_select)
        tvSelectValue?.contentDescription =
            context.getString(R.string.quantity_selector_label_title_accessibility_hint)
        val switcher = dialog.findViewById<ViewSwitcher>(R.id.switcher)
        // edit text custom number
        val etv = dialog.findViewById<TextInputLayout>(R.id.input_number)
        val et = dialog.findViewById<TextInputEditText>(R.id.et_number)
        val btnOk = dialog.findViewById<Button>(R.id.btn_ok)

        et?.setOnEditorActionListener(
            ButtonEditorActionListener(
                btnOk
            )
        )

        // The custom-number field is checked against the real ticket count, not against the capped
        // wheel maximum.
        et?.addTextChangedListener(
            RangeTextWatcher(
                nbAvailableQuantity,
                btnOk
            )
        )
        // Ok button click
        btnOk?.setOnClickListener {
            // The dialog is cancelled first. The picker and field values are still read afterwards
            // from the dialog's views.
            dialog.cancel()
            // get value form picker
            var selected = if (switcher != null && switcher.displayedChild == 0) {
                np?.value ?: return@setOnClickListener
            } else {
                et?.text.toString().toInt()
            }

            this.binding.btnNumber.text = selected.toString()
            // Only this field feeds `sendTransferFor`. The button text is updated alongside it so
            // the next picker opening starts from the same value.
            this.quantity = selected
        }
        // Number picker on click
        np?.setOnValueChangedListener(
            QuantityPickerListener(moreThan10,
                customMode = false,
                viewSwitcher = switcher,
                button = btnOk,
                customInputView = tvSelectValue,
                context = context,
                maxQuantity = nbAvailableQuantity,
                inputLayout = etv,
                validationTitle = null
            )
        )

        // Accessibility number picker
        dialog.findViewById<View>(R.id.number_picker_layout)
            ?.let {
                val content =
                    context.getString(R.string.quantity_selector_label_title_accessibility)
                // Replaces the literal "$(PARAM_1)" marker in the string resource with the wheel's
                // maximum.
                it.contentDescription =
                    content.replace("$(PARAM_1)", moreThan10.element.toString())
            }

        dialog.show()
    }

    /**
     * Moves to page 1. Its submit button stores the typed text as `customerId` and asks the view
     * model to look that customer up; the answer arrives as CustomerLoaded or Failure.
     */
    private fun showInputStep() {


        binding.viewFlipper.displayedChild = 1

        binding.layoutTransferId.btnSubmit.setOnClickListener { view ->
            // look up the customer by the entered id
            this.customerId = binding.layoutTransferId.editIdClient.text.toString()

            dispatchAction(TransferContractAction.LoadCustomers(this.customerId))
            setupAccessibility(view)
        }

    }

    private fun showConfirmation(customersItem: CustomersItem) {

        binding.viewFlipper.displayedChild = 2

        // The full name is shown only when both parts are present; otherwise the name view is
        // hidden.
        customersItem.let { customerItem ->
            if (customerItem.firstName != null && customerItem.lastName != null) {
                binding.layoutTransferConfirm.clientName.text =
                    "${customerItem.firstName} ${customerItem.lastName}"
            } else {
                binding.layoutTransferConfirm.clientName.setGone()
            }
            binding.layoutTransferConfirm.clientId.text =
                getString(R.string.transfer_confirmation_label_id) + " ${customerItem.id}"
            binding.layoutTransferConfirm.clientImage.loadProfileImage(customersItem.avatarUrl)
        }

        binding.layoutTransferConfirm.transferButton.setOnClickListener {
            // Replaces the typed id with the id of the customer returned by the lookup before
            // sending.
            customerId = customersItem.id.toString()
            sendTransferFor(quantity)
        }
    }

    /**
     * Shows a warning or confirmation dialog, and its OK button leaves this screen in either case.
     */
    private fun showResult(isError: Boolean) {
        setNavigationBarVisible(false)
        val message = if (isError) getString(R.string.transfer_confirmation_alert_fail)
        else getString(R.string.transfer_confirmation_alert_success)
        val style = if (isError) DialogStyle.WARNING_HIGH else DialogStyle.CONFIRMATION
        DialogUtils.showDialog(
            context = requireContext(),
            style = style,
            message = message,
            okTitle = getString(R.string.common_button_ok),
            dialogCallback = object : DialogCallback {
                override fun onPositive() {
                    findNavController().navigateUp()
                }
            }
        )
    }

    /**
     * States not listed here are ignored. A Failure leaves the user on the id page with an error
     * that the input watcher clears once the text changes.
     */
    override fun render(ui: TransferContractState) {
        when (ui) {
            is TransferContractState.Loading -> setNavigationBarVisible(ui.isLoading)
            is TransferContractState.ProfilesWithBlueprint -> setupTicketView(
                ui.profiles,
                ui.blueprint.ticketImage
            )

            TransferContractState.Success ->
                showResult(false)

            is TransferContractState.CustomerLoaded -> {
                showConfirmation(ui.customer)
            }

            is TransferContractState.Error -> showResult(true)
            is TransferContractState.Failure -> {
                setNavigationBarVisible(false)
                binding.layoutTransferId.inputLayout.error =
                    getString(R.string.transfer_mode_error_invalid_id)
                binding.layoutTransferId.inputLayout.boxBackgroundColor =
                    ContextCompat.getColor(appContext, R.color.c805)
                // Submit stays disabled until the text changes, which stops the same rejected id
                // from being sent again.
                binding.layoutTransferId.btnSubmit.isEnabled = false
            }

            else -> {}
        }
    }

    override fun createTranslator(): TransferContractViewModel {
        // The view model is taken from the activity's store, so its state is shared with the
        // activity rather than tied to this fragment's view.
        return ViewModelProvider(requireActivity(), BaseViewModel)[TransferContractViewModel::class.java]
    }
}
