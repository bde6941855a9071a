/*
 * Renders payment-method tabs from PaymentMethodsViewModel state. onStart dispatches LoadCards
 * every time the fragment starts. A Loaded state rebuilds the pager adapter and the tab mediator,
 * then posts a CardsLoaded action carrying the lists so that it runs after the work already queued
 * on the pager. The view model is obtained from the activity, so its state is shared with other
 * fragments of that activity.
 */
package fr.torrolix.grandlac.ui.paymentmethods

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import app.arch.BaseViewModel
import app.arch.MviFragment
import app.binding.FragmentPaymentMethodsBinding
import app.dialog.DialogCallback
import app.error.DialogStyle
import app.error.DialogUtils
import app.error.setVisibleOrGone
import payment.PaymentMethodsAction
import payment.PaymentMethodsPagerAdapter
import payment.PaymentMethodsState
import payment.PaymentMethodsViewModel
import com.google.android.material.tabs.TabLayoutMediator
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.payment.Card

class PaymentMethodsFragment : MviFragment<FragmentPaymentMethodsBinding, PaymentMethodsAction, PaymentMethodsState, PaymentMethodsViewModel>() {

    /**
     * Kept so that the previous mediator is detached before a new one is attached on each Loaded
     * render.
     */
    private var tabMediator: TabLayoutMediator? = null

    /**
     * hasTransferEnabled also decides whether the divider is shown and is passed to the adapter.
     */
    private fun showPaymentMethods(hasTransferEnabled: Boolean, cardList: List<Card>, sepaList: List<Card>) {
        binding.viewPager.adapter = PaymentMethodsPagerAdapter(this, hasTransferEnabled)
        binding.divider.setVisibleOrGone(hasTransferEnabled)

        tabMediator?.detach()
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            when (position) {
                0 -> tab.text = getString(R.string.payment_methods_button_card)
                1 -> tab.text = getString(R.string.payment_methods_button_sepa)
            }
        }.also { it.attach() }

        binding.tabLayout.setSelectedTabIndicatorColor(ResourcesCompat.getColor(resources, R.color.tint, null))
        binding.viewPager.offscreenPageLimit = 1

        // Posting defers the dispatch until after the pending adapter and mediator updates on the
        // pager.
        binding.viewPager.post {
            dispatchAction(PaymentMethodsAction.CardsLoaded(cardList, sepaList))
        }
    }

    override fun createTranslator() : PaymentMethodsViewModel {
        return ViewModelProvider(requireActivity(), BaseViewModel.defaultFactory).get(PaymentMethodsViewModel::class.java)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, so the cards are reloaded
        // each time.
        dispatchAction(PaymentMethodsAction.LoadCards)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPaymentMethodsBinding get() {
        return FragmentPaymentMethodsBinding::inflate
    }

    override fun render(ui: PaymentMethodsState) {
        when(ui) {
            is PaymentMethodsState.Loading -> {
                setNavigationBarVisible(ui.isLoading)
            }
            is PaymentMethodsState.Loaded -> {
                // A null sepaList both disables transfer and is replaced by an empty list.
                showPaymentMethods(ui.sepaList != null, ui.cardList, ui.sepaList ?: listOf())
            }
            is PaymentMethodsState.Error -> {
                setNavigationBarVisible(false)
                DialogUtils.showDialog(requireContext(), DialogStyle.WARNING_HIGH, getString(R.string.common_alert_error), getString(R.string.common_button_ok), null, object : DialogCallback {
                    override fun onDismiss() {
                    }
                })
            }
            else -> {}
        }

    }
}
