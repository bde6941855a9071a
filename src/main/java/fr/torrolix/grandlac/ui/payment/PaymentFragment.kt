/*
 * Runs the checkout payment screen: onViewCreated loads payment terms and dispatches GetCards, and
 * render turns each PaymentState into UI, with CardsLoaded handed to bindCards. bindCards splits
 * saved cards into credit cards shown in a ViewPager2 carousel and SEPA mandates shown as
 * generated radio buttons. Each list ends with a blank Card that stands for a new one. The
 * installment, method, transfer and page listeners write into the shared
 * OrderConfigHolder.defaultOrderRequest.payment before CreateOrder is dispatched. Redirect states
 * launch the payment contract, and its result either moves on or shows the returned error.
 */
package fr.torrolix.grandlac.ui.payment

import recycler.BindingAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.arch.BaseViewModel
import app.arch.MviFragment
import torrolix.auth.AccountApi
import payment.PaymentResult
import checkout.PaymentResultContract
import checkout.PaymentTerms
import checkout.PaymentTermsUtils
import com.google.android.material.tabs.TabLayoutMediator
import app.config.OrderConfigHolder
import app.config.TicketNavigator
import app.dialog.DialogCallback
import app.binding.PaymentFragmentBinding as FragmentPaymentBinding
import fr.torrolix.grandlac.views.isVisible
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.payment.Card
import fr.torrolix.ticket.common.model.payment.PaymentMethod
import app.payment.PaymentAction
import app.payment.PaymentState
import app.payment.PaymentViewModel
import app.error.DialogStyle
import app.error.currentExpiryDate
import app.error.fadeIn
import app.error.setGone as gone
import app.error.setInvisible as invisible
import app.error.isExpired
import app.error.parseDate
import app.error.showDialog
import app.error.setVisible as visible
import app.error.setVisibleOrGone as visibleOrGone

class PaymentFragment :
    MviFragment<FragmentPaymentBinding, PaymentAction, PaymentState, PaymentViewModel>() {

    /**
     * Set when the installment choice is hidden and resolves to one installment; the first method
     * selection with no saved card then creates the order without a tap, and the flag is cleared
     * there so it fires at most once.
     */
    private var autoSubmit: Boolean = false

    /**
     * Assigned in onViewCreated before GetCards is dispatched, so it is ready by the time
     * bindCards and the installments listener read it.
     */
    private lateinit var paymentTerms: List<PaymentTerms>

    /**
     * Registered as a property initializer, during construction, which the Activity Result API
     * requires because it must happen before the fragment is started.
     */
    private val resultLauncher = registerForActivityResult(PaymentResultContract(), ::onPaymentResult)

    override val bindingInflater get() = PaymentBindingInflater

    /**
     * Scoped to the activity rather than the fragment, so other fragments in the same activity get
     * the same PaymentViewModel instance.
     */
    override fun createTranslator(): PaymentViewModel =
        ViewModelProvider(requireActivity(), BaseViewModel.Companion)[PaymentViewModel::class.java]

    override fun render(ui: PaymentState) {
        // States not matched below fall to the empty else branch and leave the screen as it is.
        when (ui) {
            is PaymentState.CardsLoaded -> bindCards(ui.cards)

            is PaymentState.Redirect -> resultLauncher.launch(ui.link)

            is PaymentState.Empty -> {
                // A free order (Empty) skips payment: the user only confirms, and the positive
                // button moves to the next screen.
                showDialog(
                    context = requireContext(),
                    style = DialogStyle.CONFIRMATION,
                    message = getString(R.string.payment_alert_free),
                    ok = getString(R.string.common_button_ok),
                    callback = object : DialogCallback {
                        override fun onPositiveClick() {
                            TicketNavigator.openNextScreen(this@PaymentFragment)
                        }
                    }
                )
            }
            is PaymentState.OnLoading -> {
                // Passes isLoading straight through, so the navigation bar is visible exactly
                // while loading is reported.
                setNavigationBarVisible(ui.isLoading)
            }
            else -> {}
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null current user yields false, so register is only true for a parent account.
        OrderConfigHolder.defaultOrderRequest.payment.register = AccountApi.currentUser?.isParent == true
        paymentTerms = PaymentTermsUtils.loadPaymentTerms(requireContext())
        dispatchAction(PaymentAction.GetCards())
    }

    private fun bindCards(cards: List<Card>) {
        // Reference month for expiry checks: cards before it are dropped, and cards equal to it
        // get the expiring-soon badge in the carousel.
        val buffer = currentExpiryDate()
        val creditCards = cards
            .filter { it.extra?.typ.equals("CB") }
            .toMutableList()
            .apply {
                removeAll {
                    // A missing or unparseable expiry makes the chain null, and null == true is
                    // false, so such cards are kept.
                    it.extra?.exp?.parseDate("MM/yyyy")?.let { exp -> exp < buffer } == true
                }
                // Blank Card appended as the new-card slot; the adapter and page callback treat
                // the last position as this slot.
                add(Card())

                // With only the blank slot there is nothing to sort.
                if (size > 1) {
                    // Arguments are swapped so bookmarked cards come first; the sort is stable, so
                    // [A, B(bookmarked), blank] becomes [B, A, blank] and an unbookmarked blank
                    // slot stays last.
                    sortWith { a, b ->
                        compareValues(
                            b.bookmarked == true,
                            a.bookmarked == true
                        )
                    }
                }
            }

        val sepaCards = cards
            .filter { it.extra?.typ.equals("SDD") }
            .toMutableList()
            .apply {
                removeAll {
                    it.extra?.exp?.parseDate("MM/yyyy")?.let { exp -> exp < buffer } == true
                }
                // Same expiry filter and trailing blank slot as credit cards, but the list is not
                // sorted, so radio order follows the input.
                add(Card())
            }

        // Also fired with -1 when the installments listener calls clearCheck; neither branch
        // matches, so that only resets the group.
        binding.paymentMethodGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_card -> {
                    binding.paymentMethodSwitcher.displayedChild = 0
                    OrderConfigHolder.defaultOrderRequest.payment.method = PaymentMethod.CARD
                    // Size 1 means only the blank slot is left, so there is no saved card to pick
                    // and payment goes to a new card.
                    if (creditCards.size == 1) {
                        OrderConfigHolder.defaultOrderRequest.payment.cardCode = null
                        binding.btnValidate.apply {
                            text =
                                getString(R.string.payment_terms_button_pay_by_card)
                            visible()
                        }
                        if (autoSubmit) {
                            autoSubmit = false
                            dispatchAction(PaymentAction.CreateOrder())
                        }
                    } else {
                        binding.btnValidate.text =
                            getString(R.string.payment_terms_button_use_card)
                        binding.carousel.fadeIn()
                        binding.tabLayout.fadeIn()
                        binding.btnValidate.visible()
                    }
                }

                R.id.radio_sepa -> {
                    binding.paymentMethodSwitcher.displayedChild = 1
                    OrderConfigHolder.defaultOrderRequest.payment.method = PaymentMethod.TRANSFER
                    if (sepaCards.size == 1) {
                        OrderConfigHolder.defaultOrderRequest.payment.cardCode = null
                        binding.btnValidate.apply {
                            text =
                                getString(R.string.payment_terms_button_pay_by_sepa)
                            visible()
                        }
                        binding.cvTransfers.gone()
                        if (autoSubmit) {
                            autoSubmit = false
                            dispatchAction(PaymentAction.CreateOrder())
                        }
                    } else {
                        binding.btnValidate.text =
                            getString(R.string.common_button_validate)
                        binding.cvTransfers.fadeIn()
                        binding.btnValidate.visible()
                    }
                    // Posted because the transfer radios are only added further down in bindCards,
                    // after the first installment check has already run this listener; the post
                    // runs once they exist.
                    binding.transferGroup.post {
                        binding.transferGroup.check(binding.transferGroup.getChildAt(0).id)
                    }
                }
            }
        }
        // When installments are not offered, the single default option decides the flow: one
        // installment sets autoSubmit, any other count is shown as text, for example $(PARAM_1)
        // becomes 3 for three installments.
        binding.cvInstallments.visibleOrGone(PaymentTermsUtils.shouldShowInstallments(requireContext(), binding.installments))
        if (!binding.cvInstallments.isVisible()) {
            val installmentsNumber =
                PaymentTermsUtils.installmentNumberFromId(PaymentTermsUtils.installmentsButtonId(1))
            if (installmentsNumber == 1) {
                // Set before the installments.check call below, whose listener chain is where
                // autoSubmit is read.
                autoSubmit = true
            } else {
                binding.installmentsOnlyText.text =
                    binding.installmentsOnlyText.text.toString().replace("$(PARAM_1)", installmentsNumber.toString())
                binding.cvInstallmentsOnly.visible()
            }
        }

        // Clearing the method group first lets the later check call fire its listener again even
        // when the same method stays selected.
        binding.installments.setOnCheckedChangeListener { _, checkedId ->
            binding.paymentMethodGroup.clearCheck()
            OrderConfigHolder.defaultOrderRequest.payment.installmentNumber =
                PaymentTermsUtils.installmentNumberFromId(checkedId)
            val installment =
                paymentTerms
                    .firstOrNull { it.installmentNumber() == PaymentTermsUtils.installmentNumberFromId(checkedId) }
            // More than one method lets the user choose; exactly one is selected automatically
            // below.
            val morePaymentMethods = installment?.paymentMethods()?.size!! > 1
            binding.cvPaymentMethod.visibleOrGone(morePaymentMethods)
            binding.cvPaymentMethodInfo.visibleOrGone(!morePaymentMethods)
            if (!morePaymentMethods) {
                when (installment.paymentMethods()[0]) {
                    PaymentMethod.CARD -> {
                        binding.paymentMethodInfoText.text =
                            getString(R.string.payment_terms_label_method_no_choice_card)
                        binding.paymentMethodSwitcher.displayedChild = 0
                        binding.btnValidate.apply {
                            isEnabled = true
                            text = getString(R.string.payment_terms_button_use_card)
                        }
                        // Checking the radio triggers the paymentMethodGroup listener, which sets
                        // the method, card code and buttons for that choice.
                        binding.paymentMethodGroup.check(binding.paymentMethodGroup.getChildAt(0).id)
                    }

                    PaymentMethod.TRANSFER -> {
                        binding.paymentMethodInfoText.text =
                            getString(R.string.payment_terms_label_method_no_choice_sepa)
                        binding.paymentMethodSwitcher.displayedChild = 1
                        binding.btnValidate.apply {
                            isEnabled = true
                            text = getString(R.string.common_button_validate)
                        }
                        binding.paymentMethodGroup.check(binding.paymentMethodGroup.getChildAt(1).id)
                        binding.transferGroup.post {
                            binding.transferGroup.check(binding.transferGroup.getChildAt(0).id)
                        }
                    }
                }
            } else {
                // Nothing is chosen yet after clearCheck, so the card and transfer views and the
                // validate button stay hidden until a method radio is picked.
                binding.carousel.gone()
                binding.tabLayout.gone()
                binding.cvTransfers.gone()
                binding.btnValidate.invisible()
            }
            binding.cvTacitInfo.visibleOrGone(installment.isTacitInfoRequired())
        }
        // Selecting the first installment here runs the listener chain that builds the initial
        // screen state.
        binding.installments.check(binding.installments.getChildAt(0).id)


        binding.carousel.adapter = BindingAdapter(
            inflate = CardItemBindingInflater,
            data = creditCards
        ) { card, position ->
            if (position == creditCards.size - 1) {
                binding.ivStar.gone()
                binding.root.contentDescription =
                    getString(R.string.payment_terms_label_new_card_accessibility)
            } else {
                binding.cardNumber.text = card.extra?.num
                binding.cardExpiry.text = card.extra?.exp
                val remove =
                    card.extra?.exp?.parseDate("MM/yyyy")?.let { exp -> exp == buffer } == true
                binding.containerExpiredSoon.visibleOrGone(remove)
                binding.root.contentDescription =
                    getString(R.string.payment_terms_label_payment_by_card_accessibility)
                        .replace("$(PARAM_1)", binding.cardNumber.text.toString())
                        .replace("$(PARAM_2)", binding.cardExpiry.text.toString())
                // Only an explicit false hides the star; a null bookmarked falls to the else
                // branch and keeps it visible.
                if (card.bookmarked == false) {
                    binding.ivStar.gone()
                } else {
                    binding.ivStar.contentDescription =
                        getString(R.string.payment_terms_label_fav_card_accessibility_hint)
                }
            }
        }
        binding.carousel.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The selected page sets the card to pay with; button child 0 is shown for saved
                // cards and child 1 for the new-card slot.
                OrderConfigHolder.defaultOrderRequest.payment.cardCode =
                    creditCards[position].id
                binding.vsButton.displayedChild =
                    if (position != creditCards.size - 1) {
                        0
                    } else {
                        1
                    }
            }
        })
        // The empty configuration callback leaves the tabs without labels, so they only mark the
        // current page.
        TabLayoutMediator(binding.tabLayout, binding.carousel) { _, _ -> }.attach()

        sepaCards.forEachIndexed { index, card ->
            val radio = RadioButton(requireContext(), null, 0, R.style.CustomRadioButton)
            radio.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Radio ids are the transfer index offset by 100
            radio.id = index + 100
            radio.text = card.extra?.num ?: getString(R.string.payment_terms_button_add_sepa)
            // An expired mandate stays in the list but gets a warning icon on the right side of
            // its radio.
            if (card.extra?.exp?.let { it.isExpired() } == true) {
                radio.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_warning_low,
                    0
                )
            }
            // Radios are added in sepaCards order, so child 0 is the first mandate, or the add
            // option when there are none.
            binding.transferGroup.addView(radio)
        }
        binding.transferGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == sepaCards.size - 1) {
                OrderConfigHolder.defaultOrderRequest.payment.cardCode = null
            } else {
                // Maps the radio id back to its list index by removing the offset of 100, so id
                // 101 selects sepaCards[1].
                OrderConfigHolder.defaultOrderRequest.payment.cardCode =
                    sepaCards[checkedId - 100].id
            }
            binding.btnValidate.isEnabled = true
        }
        binding.btnValidate.setOnClickListener {
            // The register flag is read again at click time, so the order uses the account state
            // at the moment of submission.
            OrderConfigHolder.defaultOrderRequest.payment.register = AccountApi.currentUser?.isParent == true
            dispatchAction(PaymentAction.CreateOrder())
        }
        binding.addButton.setOnClickListener {
            // Clearing the card code sends the order without a saved card, which is the new-card
            // path.
            OrderConfigHolder.defaultOrderRequest.payment.cardCode = null
            dispatchAction(PaymentAction.CreateOrder())
        }
        // Revealed only after all listeners and views are bound.
        binding.vsButton.visible()
    }

    private fun onPaymentResult(paymentResult: PaymentResult) {
        // On failure without an error message, nothing is shown.
        if (paymentResult.success) {
            showMessage(getString(R.string.payment_alert_success))
            TicketNavigator.openNextScreen(this)
        } else {
            paymentResult.errorMessage?.let {
                showMessage(it)
            }
        }
    }
}
