/*
 * Shows the user's cards in a swipeable carousel so that one can replace the card picked on the
 * previous screen, or so that a new card can be added. onViewCreated stores the picked card's
 * index and dispatches CardChange.Cancel. render reacts to each state from the view model:
 * CardsLoaded rebuilds the carousel, Loading and Error toggle the navigation bar, and Redirect
 * either opens the provider's page or goes back. The addingCard flag is set by the add button just
 * before CardChange.Confirm, and it is what tells a Redirect for a new card apart from one that
 * follows a replacement.
 */
package fr.torrolix.grandlac.ui.paymentmethods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import app.arch.BaseViewModel
import app.arch.MviFragment
import com.google.android.material.tabs.TabLayoutMediator
import app.binding.ReplaceCardBinding as FragmentReplaceCardBinding
import app.binding.CardLayoutBinding as LayoutCardBinding
import dialog.DialogCallback
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.payment.Card
import java.util.Date
import payment.CardChange
import payment.PaymentMethodWebViewContract
import payment.PaymentReplaceCardFragmentArgs
import payment.PaymentReplaceCardState
import payment.PaymentReplaceCardViewModel
import recycler.BindingAdapter
import app.error.DateUtils
import app.error.DialogStyle
import app.error.DialogUtils
import app.error.setVisibleOrInvisible
import app.error.setVisible as visible
import app.error.setGone as gone
import app.error.setInvisible as invisible

class PaymentReplaceCardFragment : MviFragment<FragmentReplaceCardBinding, CardChange, PaymentReplaceCardState, PaymentReplaceCardViewModel>() {
    private val argsViewModel: PaymentReplaceCardFragmentArgs by navArgs()
    /**
     * Index of the card being replaced, read from the navigation arguments in onViewCreated and
     * sent with every Replace action.
     */
    private var selectedCardIndex: Int? = null

    /** Set while the provider's page for a new card is asked for, so its link is opened, not read as "replaced". */
    private var addingCard = false

    /** The carousel's current page callback, replaced whenever the cards are shown again. */
    private var pageCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Kept so that the previous mediator can be detached before a new one is attached to the same
     * tab strip and carousel.
     */
    private var tabMediator: TabLayoutMediator? = null

    /** The provider's page registers the new card; the list is then reloaded so it can be used. */
    private val cardLauncher = registerForActivityResult(PaymentMethodWebViewContract()) { dispatchAction(CardChange.Cancel) }

    private fun showCards(cards: List<Card>) {
        // Cards whose expiry parses to a date before this one are dropped. For example, "03/2020"
        // parses to March 2020 and is removed once that is earlier. A card with no expiry is kept
        // unless it is locked.
        val currentDate = DateUtils.currentExpiryDate()
        val finalCards = cards.toMutableList()
        // Expired or locked cards are not offered as replacements
        finalCards.removeAll { card ->
            val expiryDate = card.extra?.exp
            val expiryDateParsed: Date? = if (expiryDate != null) {
                DateUtils.parseDate(expiryDate, "MM/yyyy")
            } else {
                null
            }

            (expiryDateParsed != null && expiryDateParsed < currentDate) ||
                    card.locked == true
        }
        // The trailing empty card holds the "add card" button
        finalCards.add(Card())
        // The binder runs per position. With two usable cards, positions 0 and 1 show a number and
        // expiry, while position 2, the last index, hides the main layout and shows the add
        // button.
        val adapter = BindingAdapter(LayoutCardBinding::inflate, finalCards) { card, position ->
            if (position == finalCards.lastIndex) {
                binding.mainLayout.invisible()
                binding.addButton.apply {
                    visible()
                    setOnClickListener { addingCard = true; dispatchAction(CardChange.Confirm) }
                }
            } else {
                binding.cardNumber.text = card.extra?.num
                binding.cardExpiry.text = card.extra?.exp
            }
        }
        binding.carousel.adapter = adapter

        // Without unregistering, an older callback would keep reacting to page changes and index
        // into its own, older card list.
        pageCallback?.let { binding.carousel.unregisterOnPageChangeCallback(it) }
        pageCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.btnUse.apply {
                    if (position == finalCards.lastIndex) {
                        gone()
                    } else {
                        visible()
                    }
                    setOnClickListener {
                        // The stored index of the old card is paired with the card on the page
                        // currently selected.
                        dispatchAction(CardChange.Replace(selectedCardIndex!!, finalCards[position]))
                    }
                }
                binding.btnUse.setVisibleOrInvisible(position != finalCards.lastIndex)
            }
        }.also { binding.carousel.registerOnPageChangeCallback(it) }

        // Tabs only serve as page indicators
        tabMediator?.detach()
        // The empty configuration block leaves each tab without text or icon.
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.carousel) { _, _ ->
        }.also { it.attach() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectedCardIndex = argsViewModel.cardId
        dispatchAction(CardChange.Cancel)
    }

    override fun render(ui: PaymentReplaceCardState) {
        when (ui) {
            PaymentReplaceCardState.Idle -> {
                TODO()
            }

            is PaymentReplaceCardState.CardsLoaded -> {
                showCards(ui.cards)
            }

            is PaymentReplaceCardState.Error -> {
                setNavigationBarVisible(false)
                DialogUtils.showDialog(this.requireContext(), DialogStyle.WARNING_HIGH, ui.message!!, getString(R.string.common_button_ok), null, DialogDismissListener())
            }

            is PaymentReplaceCardState.Loading -> {
                setNavigationBarVisible(ui.isLoading)
            }

            is PaymentReplaceCardState.Redirect -> if (addingCard) {
                addingCard = false
                cardLauncher.launch(ui.link)
            } else {
                requireActivity().onBackPressedDispatcher.onBackPressed() // the card is replaced: back to the list
            }
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentReplaceCardBinding
        get() = FragmentReplaceCardBinding::inflate

    override fun createTranslator(): PaymentReplaceCardViewModel {
        // The provider is scoped to the activity, so the view model outlives this fragment's view
        // and is shared with anything else that asks the same activity for it.
        return ViewModelProvider(requireActivity(), BaseViewModel.Companion).get(PaymentReplaceCardViewModel::class.java)
    }

    private class DialogDismissListener() : DialogCallback {
        override fun onConfirm() {}
    }
}
