/*
 * Shows the user's saved SEPA cards and handles adding and deleting them in an MVI loop: user
 * actions go to the shared PaymentMethodsViewModel through dispatchAction, and each state it emits
 * comes back to render. A card list state switches between an empty layout and a list whose rows
 * show lock, expiry and about-to-expire markers. A redirect state opens a web payment page through
 * an activity-result contract, and only a failed result with a message is shown back to the user.
 */
package app.payment.sepa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.binding.PaymentMethodsSepaBinding as FragmentPaymentMethodsSepaBinding
import app.binding.SepaItemBinding as ViewHolderSepaItemBinding
import app.config.AppConfig
import app.error.DialogStyle
import app.error.currentExpiryDate
import app.error.expiresSoon
import app.error.gone
import app.error.parseDate
import app.error.showDialog
import app.error.visible
import app.payment.isWebPayment
import dialog.DialogCallback
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.payment.Card
import payment.PaymentMethodWebViewContract
import payment.PaymentMethodsAction
import payment.PaymentMethodsState
import payment.PaymentMethodsViewModel
import payment.PaymentResult
import recycler.BindingAdapter
import java.text.SimpleDateFormat

class PaymentMethodsSepaFragment :
    MviFragment<FragmentPaymentMethodsSepaBinding, PaymentMethodsAction, PaymentMethodsState, PaymentMethodsViewModel>() {

    /**
     * Registered as a field initializer so it exists before the fragment is created;
     * onActivityResult receives the web page's PaymentResult.
     */
    private val resultLauncher =
        registerForActivityResult(PaymentMethodWebViewContract(), ::onActivityResult)

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPaymentMethodsSepaBinding =
        SepaBindingInflater


    override fun render(ui: PaymentMethodsState) {
        // Loading drives the navigation bar's visibility, SubscriptionCards rebuilds the list, and
        // Redirect opens the web page only while the fragment is resumed, so a redirect state
        // delivered in the background is dropped, not queued; any other state is ignored.
        when (ui) {
            is PaymentMethodsState.Loading -> setNavigationBarVisible(ui.isLoading)
            is PaymentMethodsState.SubscriptionCards -> showCards(ui.cards)
            is PaymentMethodsState.Redirect -> if (isResumed) resultLauncher.launch(ui.link) // the tab shown asked for it
            else -> {}
        }
    }

    /**
     * Child 1 of the switcher is the empty layout and child 0 is the list; the add buttons are
     * wired only when the configured provider is web payment and are hidden otherwise.
     */
    private fun showCards(cards: List<Card>) {
        val saepCardList = cards.toList()
        if (saepCardList.isEmpty()) {
            binding.switcher.displayedChild = 1
            if (AppConfig.paymentProvider.isWebPayment())
                binding.layoutEmptySepa.btnAddPayment.setOnClickListener(::onAddPaymentClick)
            else binding.layoutEmptySepa.btnAddPayment.gone()
        } else {
            binding.switcher.displayedChild = 0
            if (!AppConfig.paymentProvider.isWebPayment())
                binding.layoutSepa.btnAddRib.gone()
            else binding.layoutSepa.btnAddRib.setOnClickListener(::onAddRibClick)

            // A new layout manager and adapter are set on every call, so each SubscriptionCards
            // state replaces the whole list.
            val layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL, false
            )
            binding.layoutSepa.sepaList.layoutManager = layoutManager
            binding.layoutSepa.sepaList.adapter =
                BindingAdapter(SepaItemBindingInflater, saepCardList) { card, _ ->

                    // the receiver is the item's view holder
                    val bind = this.binding
                    // A locked card gets no delete button and shows the post-payment label
                    // instead; a null locked value counts as unlocked.
                    if (card.locked == true) {
                        bind.btnSepaDelete.gone()
                        bind.tvPostPayment.visible()
                    } else {
                        bind.btnSepaDelete.visible()
                        bind.btnSepaReplace.gone()
                        bind.tvPostPayment.gone()
                        bind.btnSepaDelete.setOnClickListener {
                            deleteCard(card)
                        }
                    }

                    // If extra is null the number is cleared, and the expiry text still gets the
                    // label followed by an empty date.
                    bind.tvSepaNumber.text = card.extra?.num
                    bind.tvSepaExp.text =
                        bind.root.context.getString(R.string.payment_methods_label_expires_on) + " " + card.formatExpiry()
                    // Expired rows swap the normal expiry line for the expired banner, so that
                    // banner and the about-to-expire icon never show together.
                    if (card.isExpired()) {
                        bind.containerExpiredSepa.visible()
                        bind.tvExpiredSepa.text =
                            bind.root.context.getString(R.string.payment_methods_label_expired_since) + " " + card.formatExpiry()
                        bind.tvSepaExp.gone()
                        bind.ivSepaAboutToExpire.gone()
                    } else {
                        bind.containerExpiredSepa.gone()
                        bind.tvSepaExp.visible()
                        if (card.isAboutToExpire()) bind.ivSepaAboutToExpire.visible()
                        else bind.ivSepaAboutToExpire.gone()
                    }
                }

        }
    }

    /**
     * Reformats an "MM/yyyy" expiry for display, e.g. "03/2027" becomes "03/27"; if it doesn't
     * parse, the raw string is shown, or an empty string when there is none.
     */
    private fun Card.formatExpiry(): String {
        val date = extra?.exp?.parseDate("MM/yyyy") ?: return extra?.exp.orEmpty()
        return SimpleDateFormat("MM/yy").format(date)
    }

    /**
     * A missing expiry counts as not about to expire.
     */
    private fun Card.isAboutToExpire(): Boolean {
        return extra?.exp?.expiresSoon() ?: false
    }

    /**
     * A card whose expiry is missing or unparseable is never treated as expired; otherwise its
     * parsed date is compared against currentExpiryDate().
     */
    private fun Card.isExpired(): Boolean {
        val currentExpiryDate = currentExpiryDate()
        val expirationDate = extra?.exp?.parseDate("MM/yyyy")
        return expirationDate != null && expirationDate < currentExpiryDate
    }

    private object SepaBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentPaymentMethodsSepaBinding {
        override fun invoke(
            inflater: LayoutInflater,
            container: ViewGroup?,
            attachToParent: Boolean
        ): FragmentPaymentMethodsSepaBinding {
            return FragmentPaymentMethodsSepaBinding.inflate(inflater, container, attachToParent)
        }
    }
    private object SepaItemBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ViewHolderSepaItemBinding {
        override fun invoke(
            inflater: LayoutInflater,
            container: ViewGroup?,
            attachToParent: Boolean
        ): ViewHolderSepaItemBinding {
            return ViewHolderSepaItemBinding.inflate(inflater, container, attachToParent)
        }
    }


    /**
     * Asks for confirmation first; DeleteCard is dispatched only from the positive button, and
     * cancelling dispatches nothing.
     */
    private fun deleteCard(card: Card) {
        showDialog(requireContext(),
            DialogStyle.CLASSIC,
            getString(R.string.payment_methods_alert_delete_rib),
            getString(R.string.common_button_delete),
            getString(R.string.common_button_cancel),
            object : DialogCallback {
                override fun onPositiveClick() {
                    dispatchAction(PaymentMethodsAction.DeleteCard(card))
                }
            }

        )
    }

    /**
     * A successful result shows nothing here, and a failure without a message is dropped silently.
     */
    private fun onActivityResult(result: PaymentResult) {
        if (!result.success) {
            val message = result.errorMessage
            if (message != null) {
                showMessage(message)
            }
        }
    }

    /**
     * Both add buttons send the same AddSepa action; the clicked view is not used.
     */
    private fun onAddRibClick(view: View) {
        dispatchAction(PaymentMethodsAction.AddSepa)
    }

    private fun onAddPaymentClick(view: View) {
        dispatchAction(PaymentMethodsAction.AddSepa)
    }

    /**
     * Scoped to the activity, so this fragment shares one PaymentMethodsViewModel instance with
     * anything else that asks for it from the same activity.
     */
    override fun createTranslator(): PaymentMethodsViewModel =
            ViewModelProvider(requireActivity(), BaseViewModel.Companion)[PaymentMethodsViewModel::class.java]

}
