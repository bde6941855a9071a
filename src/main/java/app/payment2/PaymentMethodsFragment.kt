/*
 * Renders the saved payment cards screen from MVI states and turns taps into PaymentMethodsAction
 * dispatches. render routes each state to the loading flag, card binding, a web view launch or
 * navigation. bindCards splits the cards into one bookmarked card, shown in a fixed slot, and the
 * rest, paged in a ViewPager2 with a tab indicator; when card addition is enabled an empty Card is
 * appended as the add-card page. CardBinder binds each page and confirms star and delete taps with
 * dialogs, while bindWarning swaps those icons for a warning panel on expired or soon-expiring
 * cards. favoriteCard is written by bindCards and read by the star dialog to pick ChangeFavorite
 * or SetFavorite.
 */
package app.payment2

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

import app.arch.MviFragment
import app.arch.BaseViewModel
import com.google.android.material.tabs.TabLayoutMediator
import app.config.AppConfig
import app.binding.CardLayoutBinding
import app.binding.PaymentMethodsCardBinding as FragmentPaymentMethodsCardBinding
import app.binding.PaymentMethodOtherCardBinding as LayoutPaymentMethodOtherCardBinding
import dialog.DialogCallback
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.payment.Card
import payment.PaymentMethodWebViewContract
import payment.PaymentMethodsAction
import payment.PaymentMethodsAction.AddCard
import payment.PaymentMethodsAction.ChangeFavorite
import payment.PaymentMethodsAction.DeleteCard
import payment.PaymentMethodsAction.RemoveFavorite
import payment.PaymentMethodsAction.SetFavorite
import payment.PaymentMethodsState
import payment.PaymentMethodsState.CardsOnly
import payment.PaymentMethodsState.Loading
import payment.PaymentMethodsState.Redirect
import payment.PaymentMethodsViewModel
import recycler.BindingAdapter
import recycler.BindingViewHolder
import app.error.DateUtils
import app.error.DialogStyle
import app.error.DialogUtils
import app.error.expiresSoon
import app.payment.isCardAdditionEnabled
import app.error.setGone as gone
import app.error.setInvisible as invisible
import app.error.setVisible as visible

/**
 * The type arguments tie this screen to its binding, the actions it sends, the states it renders
 * and the view model that turns one into the other.
 */
class PaymentMethodsFragment :
    MviFragment<FragmentPaymentMethodsCardBinding, PaymentMethodsAction, PaymentMethodsState, PaymentMethodsViewModel>() {

    /**
     * Picks which text, icon and colour set bindWarning applies; expired is checked before
     * about-to-expire, so a card never gets both.
     */
    enum class CardStatus {
        CARD_EXPIRED,
        CARD_ABOUT_TO_EXPIRE
    }

    /**
     * Null when no card has bookmarked == true. The star dialog reads it when the user confirms,
     * not when the page was bound, so it sees the favorite from the latest render.
     */
    private var favoriteCard: Card? = null

    /**
     * Kept so bindCards can detach the previous mediator before attaching a new one to the same
     * tab layout and pager, leaving only one mediator tied to them after each render.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * State types not listed here fall into the empty else branch and change nothing. Loading
     * copies its flag straight into isNavigationBarVisible.
     */
    override fun render(ui: PaymentMethodsState) {
        when (ui) {
            is Loading -> isNavigationBarVisible = ui.isLoading
            is CardsOnly -> bindCards(ui.cards)
            is Redirect -> if (isResumed) cardLauncher.launch(ui.link) // the tab shown asked for it, not the other tab
            is PaymentMethodsState.ReplaceCard -> findNavController().navigate(R.id.navigation_replace_card, bundleOf("cardId" to ui.cardId))
            else -> {}
        }
    }

    /**
     * Registered in a property initializer so the launcher exists before the fragment is created,
     * which registerForActivityResult requires. A success result does nothing; a failure shows a
     * message only when errorMessage is non-null.
     */
    private val cardLauncher = registerForActivityResult(PaymentMethodWebViewContract()) { response ->
        if (!response.success) {
            response.errorMessage?.run { showMessage(this) }
        }
    }

    /**
     * Styles the fixed favorite slot in white on the favorite background. Unlike the paged cards,
     * its delete and remove-favorite taps dispatch at once, with no confirmation dialog.
     */
    private fun bindFavoriteCard(card: Card) {
        val textColor = ResourcesCompat.getColor(resources, R.color.white, null)

        val favoriteCardLayout = binding.layoutCards.favoriteCard
        val layoutFavoriteCard = binding.layoutCards.layoutFavoriteCard

        layoutFavoriteCard.visible()

        favoriteCardLayout.mainLayout.setBackgroundResource(R.drawable.card_mask_favorite)
        favoriteCardLayout.ivStar.setColorFilter(textColor)
        favoriteCardLayout.ivCardAction.visible()
        favoriteCardLayout.ivCardAction.setColorFilter(textColor)
        favoriteCardLayout.cardNumber.setTextColor(textColor)
        favoriteCardLayout.cardNumber.text = card.extra?.num
        favoriteCardLayout.cardExpiry.setTextColor(textColor)
        favoriteCardLayout.cardExpiry.text = card.extra?.exp
        favoriteCardLayout.chipIcon.setImageResource(R.drawable.ic_card_chip_white)

        favoriteCardLayout.ivCardAction.setOnClickListener {
            dispatchAction(DeleteCard(card))
        }

        favoriteCardLayout.ivStar.setOnClickListener {
            dispatchAction(RemoveFavorite(card))
        }

        // Fills the accessibility label's $(PARAM_1) with the last four characters of the card
        // number, for example "1234" from a number ending in 1234, or an empty string when there
        // is no number.
        favoriteCardLayout.ivCardAction.contentDescription =
            getString(R.string.payment_methods_button_delete_card_accessibility)
                .replace("$(PARAM_1)", card.extra?.num?.takeLast(4) ?: "")

        favoriteCardLayout.ivStar.contentDescription =
            getString(R.string.payment_methods_button_delete_favorite_card_accessibility)
                .replace("$(PARAM_1)", card.extra?.num?.takeLast(4) ?: "")
    }

    /**
     * Bind callback handed to BindingAdapter. It holds the same list as the adapter so it can tell
     * which position is the trailing add-card page, and it holds the fragment to dispatch actions
     * and read favoriteCard.
     */
    class CardBinder(
        private val list: List<Card>,
        private val fragment: PaymentMethodsFragment
    ) : Function3<BindingViewHolder<LayoutPaymentMethodOtherCardBinding>, Card, Int, Unit> {

        override fun invoke(
            holder: BindingViewHolder<LayoutPaymentMethodOtherCardBinding>,
            card: Card,
            position: Int
        ) {
            bindCard(holder, card, position)
        }

        private fun bindCard(
            holder: BindingViewHolder<LayoutPaymentMethodOtherCardBinding>,
            card: Card,
            position: Int
        ) {
            // The last position holds the "add card" slot
            if (position == list.size - 1 && AppConfig.paymentProvider.isCardAdditionEnabled()) {
                // View holders are reused, so each branch resets the visibility of every view it
                // relies on rather than trusting what a previous card left behind.
                holder.binding.layoutCard.mainLayout.gone()
                holder.binding.layoutCard.warningLayout.gone()
                holder.binding.tvPostPayment.gone()
                holder.binding.layoutCard.addButton.apply {
                    visible()
                    setOnClickListener {
                        fragment.dispatchAction(
                            PaymentMethodsAction.AddCard
                        )
                    }
                }
            } else {
                holder.binding.layoutCard.mainLayout.visible()
                holder.binding.layoutCard.addButton.gone()
                holder.binding.layoutCard.warningLayout.gone()
                // Star and action icons are made visible here because bindWarning may have hidden
                // them on an expired card that earlier used this holder.
                holder.binding.layoutCard.ivStar.visible()
                holder.binding.layoutCard.ivCardAction.visible()
                holder.binding.layoutCard.ivStar.setImageDrawable(
                    AppCompatResources.getDrawable(
                        fragment.requireContext(),
                        R.drawable.ic_star_outline
                    )
                )
                holder.binding.layoutCard.cardNumber.text = card.extra?.num
                holder.binding.layoutCard.cardExpiry.text = card.extra?.exp
                holder.binding.layoutCard.ivStar.setOnClickListener {
                    DialogUtils.showDialog(
                        fragment.requireContext(),
                        DialogStyle.CLASSIC,
                        fragment.getString(R.string.payment_methods_alert_favorite),
                        fragment.getString(R.string.common_button_ok),
                        fragment.getString(R.string.common_button_cancel),
                        object : DialogCallback {
                            override fun onConfirm() {
                                // A favorite already exists, so the tapped card replaces it in one
                                // action rather than becoming a second favorite.
                                if (fragment.favoriteCard != null) {
                                    fragment.dispatchAction(
                                        ChangeFavorite(
                                            fragment.favoriteCard!!,
                                            card
                                        )
                                    )
                                } else {
                                    fragment.dispatchAction(SetFavorite(card))
                                }
                            }
                        }
                    )
                }
                holder.binding.layoutCard.ivStar.contentDescription =
                    fragment.getString(R.string.payment_methods_button_set_favorite_card_accessibility)
                        .replace("$(PARAM_1)", card.extra?.num?.takeLast(4) ?: "")

                // Locked cards show the tvPostPayment label and hide the delete icon, so they
                // cannot be deleted from this icon.
                if (card.locked == true) {
                    holder.binding.tvPostPayment.visible()
                    holder.binding.layoutCard.ivCardAction.gone()
                } else {
                    holder.binding.tvPostPayment.gone()
                    holder.binding.layoutCard.ivCardAction.setOnClickListener {
                        DialogUtils.showDialog(
                            fragment.requireContext(),
                            DialogStyle.WARNING_HIGH,
                            fragment.getString(R.string.payment_methods_alert_delete_card),
                            fragment.getString(R.string.common_button_delete),
                            fragment.getString(R.string.common_button_cancel),
                            object : DialogCallback {
                                override fun onConfirm() {
                                    fragment.dispatchAction(
                                        DeleteCard(card)
                                    )
                                }
                            }
                        )
                    }
                    holder.binding.layoutCard.ivCardAction.contentDescription =
                        fragment.getString(R.string.payment_methods_button_delete_card_accessibility)
                            .replace("$(PARAM_1)", card.extra?.num?.takeLast(4) ?: "")
                }

                // Runs after the normal bind so the warning panel can hide the star and delete
                // icons shown above. Expiry is tested first; about-to-expire applies only to cards
                // not yet expired.
                if (fragment.isExpired(card)) {
                    fragment.bindWarning(holder.binding.layoutCard, CardStatus.CARD_EXPIRED, card)
                } else if (fragment.isAboutToExpire(card)) {
                    fragment.bindWarning(holder.binding.layoutCard, CardStatus.CARD_ABOUT_TO_EXPIRE, card)
                }
            }
        }
    }

    /**
     * Shows the warning panel in place of the star and action icons. The text depends on both the
     * status and the locked flag, and the colour set depends on the status alone.
     */
    private fun bindWarning(
        binding: CardLayoutBinding,
        cardStatus: CardStatus,
        card: Card
    ) {
        binding.ivStar.gone()
        binding.ivCardAction.gone()
        binding.warningLayout.visible()

        when (cardStatus) {
            CardStatus.CARD_EXPIRED -> {
                if (card.locked == true) {
                    getString(R.string.payment_methods_label_locked_card_expired)
                } else {
                    getString(R.string.payment_methods_label_card_expired)
                }.apply {
                    binding.warningLayout.backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.c805
                            )
                        )
                    binding.picture.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_warning_high
                        )
                    )
                    binding.picture.imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.c802
                        )
                    )
                    binding.description.text = this
                    binding.description.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.c801
                        )
                    )
                    binding.btnAction.backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.c802
                            )
                        )
                }
            }
            CardStatus.CARD_ABOUT_TO_EXPIRE -> {
                if (card.locked == true) {
                    getString(R.string.payment_methods_label_locked_card_soon_expired)
                } else {
                    getString(R.string.payment_methods_label_card_soon_expired)
                }.apply {
                    binding.warningLayout.backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.c705
                            )
                        )
                    binding.picture.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.ic_warning_low
                        )
                    )
                    binding.picture.imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.c702
                        )
                    )
                    binding.description.text = this
                    binding.description.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.c701
                        )
                    )
                    binding.btnAction.backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.c702
                            )
                        )
                }
            }
        }
        // Locked cards get a replace button, which dispatches ReplaceCard and leads render to the
        // replace-card destination. Other cards get a delete button that dispatches DeleteCard
        // directly, with no confirmation dialog.
        if (card.locked == true) {
            binding.btnAction.text =
                getString(R.string.payment_methods_button_replace)
            binding.btnAction.setOnClickListener {
                dispatchAction(
                    PaymentMethodsAction.ReplaceCard(card)
                )
            }
            binding.btnAction.visible()
        } else {
            binding.btnAction.text =
                getString(R.string.common_button_delete)
            binding.btnAction.setOnClickListener {
                dispatchAction(DeleteCard(card))
            }
            binding.btnAction.visible()
        }
    }

    /**
     * Parses the card's expiry with the MM/yyyy pattern and compares it to
     * DateUtils.currentExpiryDate(). A card with no expiry, or one whose expiry parses to null,
     * counts as not expired.
     */
    private fun isExpired(card: Card): Boolean {
        val now = DateUtils.currentExpiryDate()
        val exp = if (card.extra?.exp != null) {
            DateUtils.parseDate(card.extra?.exp!!, "MM/yyyy")
        } else {
            null
        }
        return exp != null && exp < now
    }

    private fun isAboutToExpire(card: Card): Boolean {
        // A missing expiry yields false, so such a card never gets the soon-to-expire warning.
        return card.extra?.exp?.let { it.expiresSoon() } ?: false
    }

    /**
     * Rebuilds the whole card area on every CardsOnly state.
     */
    private fun bindCards(cards: List<Card>) {
        // Only the first bookmarked card becomes the favorite.
        favoriteCard = cards.find { it.bookmarked == true }
        // Only cards whose bookmarked is exactly false are paged. Any further bookmarked cards,
        // and cards with a null flag, are shown nowhere.
        val cardList = cards.filter { it.bookmarked == false }.toMutableList()

        // Child 1 of the switcher is the empty state and child 0 is the card list. The empty state
        // appears only when there is neither a favorite nor any paged card.
        if (cardList.isEmpty() && favoriteCard == null) {
            binding.switcher.displayedChild = 1
            if (AppConfig.paymentProvider.isCardAdditionEnabled()) {
                binding.layoutEmptyCards.btnAddPayment.setOnClickListener {
                    dispatchAction(
                        AddCard
                    )
                }
            } else {
                binding.layoutEmptyCards.btnAddPayment.gone()
            }
        } else {
            // The favorite slot is hidden whenever no favorite exists, since it may still be
            // visible from an earlier render.
            favoriteCard?.run {
                bindFavoriteCard(this)
            } ?: binding.layoutCards.layoutFavoriteCard.gone()

            binding.switcher.displayedChild = 0
            if (AppConfig.paymentProvider.isCardAdditionEnabled()) {
                // Empty card used as the trailing "add card" slot
                cardList.add(Card())
            }
            // Builds a new adapter each time, and CardBinder gets the same list instance,
            // including the appended slot, so its last-position check matches what the adapter
            // shows.
            binding.layoutCards.cards.adapter = BindingAdapter(
                LayoutPaymentMethodOtherCardBinding::inflate,
                cardList,
                CardBinder(cardList, this)
            )

            tabLayoutMediator?.detach()
            // The tab configuration lambda is empty, so the tabs carry no text and serve only as
            // page indicators.
            tabLayoutMediator = TabLayoutMediator(
                binding.layoutCards.tabLayout,
                binding.layoutCards.cards
            ) { tab, position -> }.apply { attach() }

            // One page needs no indicator. With only a favorite and addition enabled, cardList
            // holds just the empty Card, so the tabs are made invisible but keep their space.
            if (cardList.size == 1) {
                binding.layoutCards.tabLayout.invisible()
            } else {
                binding.layoutCards.tabLayout.visible()
            }
        }
    }

    /**
     * Scoping the view model to the activity lets it outlive this fragment and be shared with
     * others in the same activity. This is why render checks isResumed before launching a
     * Redirect.
     */
    override fun createTranslator(): PaymentMethodsViewModel {
        return ViewModelProvider(requireActivity(), BaseViewModel.factory).get(PaymentMethodsViewModel::class.java)
    }

    /**
     * Hands MviFragment the generated inflate function that creates this screen's binding.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPaymentMethodsCardBinding get() {
        return FragmentPaymentMethodsCardBinding::inflate
    }
}
