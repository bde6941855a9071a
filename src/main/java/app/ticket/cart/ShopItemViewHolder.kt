/*
 * Binds one shop item row in a RecyclerView list: its name, formatted price and image, an add or
 * delete cart button, a quantity button and, when documents are enabled, a document status badge.
 * bind reads the basket store to decide whether the item is already in the basket and how many
 * more units can be bought, then wires click listeners that pass the user's choices to the
 * ShopItemActions listener. The quantity button opens a bottom sheet number picker whose range
 * comes from the cap computed in bind, with an extra custom entry for items that have no purchase
 * limits. The last bound item is kept so the details icon can report it to ShopItemCallback.
 */
package app.ticket.cart

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import auth.AuthProvider
import app.basket.BasketStore
import app.config.AppConfig
import app.config.CurrencyFormatter
import app.config.FlowStep
import app.documents2.hasNoDocuments
import app.documents2.hasPastStart
import app.documents2.isPending
import app.documents2.isRejected
import app.documents2.isValidated
import app.documents2.worstStatus
import app.error.ButtonEditorActionListener
import app.error.QuantityPickerListener
import app.error.RangeTextWatcher
import app.error.canOwnMore
import app.error.setGone
import app.error.setUnderline
import app.firebase.getApplicationResources
import app.shop.viewmodel.ShopItemCallback
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import fr.torrolix.grandlac.App
import fr.torrolix.grandlac.views.hide
import fr.torrolix.grandlac.views.show
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.DocumentStatus
import fr.torrolix.ticket.common.model.products.ShopItem
import kotlin.jvm.internal.Ref
import com.bumptech.glide.request.RequestOptions
import ticketui.ShopItemActions

/**
 * Both listeners are nullable, and every click path uses safe calls, so a holder built without
 * them shows its row but does nothing on taps.
 */
class ShopItemViewHolder(
    itemView: View,
    private val actionListener: ShopItemActions?,
    private val detailsListener: ShopItemCallback?
) :
    RecyclerView.ViewHolder(itemView) {
    private val anonymousUser = AppConfig.isGuestModeEnabled && AuthProvider.getCurrentAuth().isAnonymous()

    /**
     * Set by bind only for a non-null item, so it stays null until the first such bind and
     * otherwise holds the most recently bound item.
     */
    private var currentItem: ShopItem? = null
    /**
     * Holds -1 until the first bind with a non-null item.
     */
    private var position = -1

    /**
     * Views are looked up once per holder and reused on every bind, and the nullable types let the
     * same holder work with layouts that lack some of them.
     */
    private val labelView: AppCompatTextView? = itemView.findViewById(R.id.label_shop_item)
    private val priceView: AppCompatTextView? =itemView.findViewById(R.id.tv_price)
    private val detailsIconView: ImageView? = itemView.findViewById(R.id.iv_see_shop_item)
    private val iconView: ImageView? = itemView.findViewById(R.id.iv_shop_item)
    private val addomDeleteCartButton = itemView.findViewById<MaterialButton>(R.id.btn_add_delete_cart)
    private val containerDocumentStatus: View? = itemView.findViewById(R.id.container_document_status)
    private val ivDocumentStatus: ImageView? = itemView.findViewById(R.id.iv_document_status)
    private val tvDocumentsStatus: AppCompatTextView? = itemView.findViewById(R.id.tv_documents_status)
    private val btnQuantity = itemView.findViewById<MaterialButton>(R.id.btn_quantity)
    private val containerMaxQuantity = itemView.findViewById<View>(R.id.container_max_quantity_exceeded)

    /**
     * With documents disabled the status views are hidden here once, and bind never calls
     * bindDocumentStatus in that mode, so they stay hidden for the holder's life.
     */
    init {
        if (!AppConfig.isDocumentEnabled) {
            containerDocumentStatus?.visibility = View.GONE
            ivDocumentStatus?.visibility = View.GONE
            tvDocumentsStatus?.visibility = View.GONE
        }
        // The listener is set once rather than per bind, and it reads currentItem at click time,
        // so it always reports the item bound most recently.
        detailsIconView?.setOnClickListener { onDetailsClicked(it) }
        detailsIconView?.contentDescription = getApplicationResources().getString(R.string.shop_button_product_details_accessibility)
    }

    /**
     * May pass null if the icon is tapped before any item was bound.
     */
    private fun onDetailsClicked(view: View) {
        detailsListener?.onShopItem(currentItem)
    }

    private fun onAddToCartClicked(shopItem: ShopItem, shopItemType: FlowStep, view: View) {
        // Auth is checked at click time. An anonymous user with an item that is not guest
        // orderable gets onCartCleared, and everyone else adds exactly one unit.
        if (AuthProvider.getCurrentAuth().isAnonymous() && !shopItem.isGuestOrderable) {
            actionListener?.onCartCleared()
        } else {
            actionListener?.onQuantityChanged(1, shopItemType, shopItem)
        }
    }

    /**
     * Counts units of this item already in the basket, matching basket rows by shopItemUniqueId
     * against shopItemId, and subtracts them from maxBuyAtOnce, then lowers the result by each
     * product's ownership room. The result can be zero or negative when the basket already meets
     * or exceeds the limit.
     */
    private fun getMaxBuyableQuantity(shopItem: ShopItem): Int {
        // Reads the whole basket table on every call, and bind calls this for each row it shows.
        val itemsInBasket = BasketStore.dao(App.getContext()).getAll()
        var reservedForBasket = 0
        for (item in itemsInBasket) {
            if (item.shopItemUniqueId == shopItem.shopItemId) {
                reservedForBasket += item.quantity
            }
        }
        // A null maxBuyAtOnce means no per-order limit, so with an empty basket and no product
        // limits the result stays Int.MAX_VALUE. Subtracting a basket count from it cannot
        // overflow downward.
        var remainingQuantity = (shopItem.maxBuyAtOnce ?: Int.MAX_VALUE) - reservedForBasket
        // A product with a null maxOwned adds no limit, and a null qtyOwned counts as zero owned.
        shopItem.products?.forEach { shopItemProduct ->
            val remainingForProduct = shopItemProduct.product?.maxOwned
                ?.minus(
                    (shopItemProduct.product?.qtyOwned ?: 0)
                )
            if (remainingForProduct != null) {
                // A product's own limit lowers the basket-based figure, and the smallest limit
                // decides the result. For example, maxBuyAtOnce 5 with 2 already in the basket
                // gives 3, and a product with maxOwned 4 and qtyOwned 0 keeps it 3.
                remainingQuantity = minOf(remainingQuantity, remainingForProduct)
            }
        }
        return remainingQuantity
    }

    /**
     * The delete path: it asks the given holder's listener to handle the item through
     * onItemSelected.
     */
    private fun onRemoveFromCartClicked(shopItemViewHolder: ShopItemViewHolder, shopItem: ShopItem, view: View) {
        shopItemViewHolder.actionListener?.onItemSelected(shopItem)
    }

    private fun isInBasket(shopItem: ShopItem): Boolean {
        // Any row with the same uniqueId counts as in the basket, whatever its quantity.
        return BasketStore.dao(App.getContext()).findByUniqueId(shopItem.uniqueId) != null
    }

    /**
     * A null item returns without touching the views, so they keep what an earlier bind set. The
     * steps run in order: buy cap, document badge, text and image, cart button state, quantity
     * button, then the max-quantity overrides at the end.
     */
    fun bind(shopItem: ShopItem?, documentOnClick: ((View) -> Unit)?, position: Int) {
        shopItem?.let {
            this.position = position
            val product = shopItem.products?.getOrNull(0)?.product
            var maxShopItemBuyValue = 1
            var btnClickable = false
            // Only the first product gates the cap. When it exists and cannot be owned more, the
            // cap stays 1 and the cart button is disabled without reading the basket.
            if (product == null || product.canOwnMore()) {
                val remainingQuantity = getMaxBuyableQuantity(shopItem)
                // Up to 9 the exact remainder becomes the picker cap, and above 9 becomes 99.
                // For example, 5 gives 5 and 12 gives 99. The picker itself shows at most 10 plain
                // entries.
                maxShopItemBuyValue = if (remainingQuantity <= 9) remainingQuantity else 99
                // A remainder of zero or less disables the button and later shows the max-quantity
                // banner. For example, a remainder of 0 gives a cap of 0 and btnClickable false.
                btnClickable = remainingQuantity > 0
            }
            addomDeleteCartButton?.isEnabled = btnClickable
            // Falls back to DIRECT when documents are disabled, so no document flow applies.
            val itemType = if (AppConfig.isDocumentEnabled) getItemType(shopItem) else FlowStep.DIRECT
            if (AppConfig.isDocumentEnabled) {
                bindDocumentStatus(itemType, shopItem)
                containerDocumentStatus?.setOnClickListener { onDocumentStatusClicked(itemType, shopItem, it) }
            }
            currentItem = shopItem
            labelView?.text = shopItem.shopItemName ?: ""
            // A null price shows an empty text instead of a formatted amount.
            val formattedPrice = shopItem.getShopItemPrice()?.let(CurrencyFormatter::formatParsedNumber) ?: ""
            priceView?.text = formattedPrice
            // Without an image the pending Glide load is cleared and the drawable removed, so a
            // recycled row does not show the previous item's picture.
            if (shopItem.shopItemImage != null)
                iconView?.let { icon -> Glide.with(itemView.context).load(shopItem.shopItemImage).apply(RequestOptions().fitCenter()).into(icon) }
            else
                iconView?.let { icon -> Glide.with(itemView.context).clear(icon); icon.setImageDrawable(null) }

            val draftItem = shopItem
            currentItem = shopItem

            // In the basket the button becomes a delete button, white on the tint color, and the
            // quantity button shows the stored count. Otherwise it becomes an add button, tint on
            // white, and the quantity button is hidden.
            if (isInBasket(shopItem)) {
                addomDeleteCartButton?.icon = itemView.context.getDrawable(R.drawable.ic_delete)
                addomDeleteCartButton?.contentDescription = itemView.context.getString(R.string.common_button_delete)
                addomDeleteCartButton?.iconTint = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.white))
                addomDeleteCartButton?.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.tint))
                addomDeleteCartButton?.setOnClickListener {
                    onRemoveFromCartClicked(this, draftItem, it)
                }
                btnQuantity?.show()
                // With no matching basket row the quantity text is left empty.
                btnQuantity?.text = getBasketQuantity(shopItem)?.toString() ?: ""
                // The "$(PARAM_1)" placeholder in the hint is replaced by the quantity text just
                // set.
                btnQuantity?.contentDescription =
                    getApplicationResources().getString(R.string.shop_button_cart_quantity_for_ticket_accessibility_hint)
                        .replace("$(PARAM_1)", "${btnQuantity?.text}")
            } else {
                addomDeleteCartButton?.icon = itemView.context.getDrawable(R.drawable.cart_add)
                addomDeleteCartButton?.contentDescription = itemView.context.getString(R.string.shop_button_add_to_cart_accessibility)
                addomDeleteCartButton?.iconTint = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.tint))
                addomDeleteCartButton?.backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.white))
                (
                        if (AppConfig.isDocumentEnabled) getItemType(shopItem) else FlowStep.DIRECT
                        )
                    .let{ shopItemType ->
                        addomDeleteCartButton?.setOnClickListener(
                            createAddToCartListener(draftItem, shopItemType, maxShopItemBuyValue)
                        )
                    }
                btnQuantity?.hide()
            }
            // Runs in both branches and replaces the quantity listener on every bind.
            bindQuantityButton(shopItem, maxShopItemBuyValue)
            // When nothing more can be bought, the banner, cart button and quantity button are
            // shown and the document badge hidden, overriding the visibility set above. Otherwise
            // only the banner is hidden.
            if (!btnClickable) {
                containerMaxQuantity?.show()
                addomDeleteCartButton?.show()
                containerDocumentStatus?.hide()
                btnQuantity?.show()
            } else {
                containerMaxQuantity?.hide()
            }
        }
    }

    /**
     * The listener captures the button's current text as a number, the item type and the cap at
     * bind time, so basket changes made later are only seen after the next bind.
     */
    private fun bindQuantityButton(shopItem: ShopItem, maxShopItemBuyValue: Int) {
        val shouldCalculateStatus = AppConfig.isDocumentEnabled
        btnQuantity?.let{ btnQuantity ->
            btnQuantity.setOnClickListener(
                createQuantityClickListener(
                    btnQuantity.text.toString().toInt(),
                    shopItem,
                    if (shouldCalculateStatus) getItemType(shopItem) else FlowStep.DIRECT,
                    maxShopItemBuyValue,
                )
            )
        }
    }

    /**
     * Returns null when the item has no basket row, which bind turns into an empty quantity text.
     */
    private fun getBasketQuantity(shopItem: ShopItem): Int? {
        val quantity = BasketStore.dao(App.getContext())
            .findByUniqueId(shopItem.uniqueId)
            ?.quantity
        return quantity
    }

    private fun onDocumentStatusClicked(itemType: FlowStep, item: ShopItem, view: View) {
        // UPDATE and MANDATORY go to onItemAdded. VALID, PROGRESS, FUTURE_USE, DIRECT and any
        // other type go to onItemRemoved.
        when (itemType) {
            FlowStep.UPDATE,
            FlowStep.MANDATORY -> actionListener?.onItemAdded(item)
            else -> actionListener?.onItemRemoved(item)
        }
    }

    /**
     * Maps the item's flow step to badge text, colors and icon. DIRECT and any other unlisted step
     * hide the badge.
     */
    private fun bindDocumentStatus(itemType: FlowStep, shopItem: ShopItem) {
        when (itemType) {
            FlowStep.MANDATORY -> {
                containerDocumentStatus?.visibility = View.VISIBLE
                // With no background color or icon given, showDocumentStatus uses the
                // missing-documents background and hides the icon.
                showDocumentStatus(
                    getApplicationResources().getString(R.string.shop_label_docs_missing),
                    ResourcesCompat.getColor(itemView.resources, R.color.black, null),
                )
            }
            FlowStep.UPDATE -> {
                containerDocumentStatus?.visibility = View.VISIBLE
                // EXPIRED gets its own text, and every other worst status shows the invalid text.
                val status = shopItem.worstStatus()
                showDocumentStatus(
                    text = when (status) {
                        DocumentStatus.EXPIRED -> getApplicationResources().getString(R.string.shop_label_docs_expired)
                        else -> getApplicationResources().getString(R.string.shop_label_docs_invalid)
                    },
                    textColor = ResourcesCompat.getColor(itemView.resources, R.color.black, null),
                    backgroundColor = ResourcesCompat.getColor(itemView.resources, R.color.c805, null),
                    iconRes = R.drawable.ic_invalid,
                )
            }
            FlowStep.FUTURE_USE,
            FlowStep.PROGRESS -> {
                containerDocumentStatus?.visibility = View.VISIBLE
                showDocumentStatus(
                    getApplicationResources().getString(R.string.shop_label_docs_pending),
                    ResourcesCompat.getColor(itemView.resources, R.color.black, null),
                    ResourcesCompat.getColor(itemView.resources, R.color.c605, null),
                    R.drawable.ic_document_pending,
                )
            }
            FlowStep.VALID -> {
                containerDocumentStatus?.visibility = View.VISIBLE
                showDocumentStatus(
                    getApplicationResources().getString(R.string.shop_label_docs_valid),
                    ResourcesCompat.getColor(itemView.resources, R.color.black, null),
                    ResourcesCompat.getColor(itemView.resources, R.color.c505, null),
                    R.drawable.ic_valid,
                )
            }
            else -> {
                containerDocumentStatus?.visibility = View.GONE
            }
        }
    }

    /**
     * A given color tints the container's current background drawable in place. Without one, the
     * background is replaced by the missing-documents drawable.
     */
    private fun showDocumentStatus(
        text: String,
        textColor: Int,
        backgroundColor: Int? = null,
        @DrawableRes iconRes: Int? = null,
    ) {
        tvDocumentsStatus?.text = text
        // The status text is underlined for every status shown.
        tvDocumentsStatus?.setUnderline()
        tvDocumentsStatus?.setTextColor(textColor)
        if (backgroundColor != null) {
            containerDocumentStatus?.background?.setTint(backgroundColor)
        } else {
            containerDocumentStatus?.setBackgroundResource(R.drawable.background_document_missing)
        }
        if (iconRes != null) {
            ivDocumentStatus?.setImageResource(iconRes)
            ivDocumentStatus?.show()
        } else {
            // With no icon, the status image is removed from layout until an icon is set again.
            ivDocumentStatus?.setGone()
        }
    }

    /**
     * The first matching check wins, so the order decides the outcome. An item with no documents
     * is always DIRECT, and a validated item past its start is VALID, not FUTURE_USE.
     */
    private fun getItemType(shopItem: ShopItem): FlowStep =
        when {
            shopItem.hasNoDocuments -> FlowStep.DIRECT
            shopItem.isValidated() -> FlowStep.VALID
            shopItem.hasPastStart -> FlowStep.FUTURE_USE
            shopItem.isRejected() -> FlowStep.UPDATE
            shopItem.isPending() -> FlowStep.PROGRESS
            else -> FlowStep.MANDATORY
        }

    /**
     * The listener only forwards the captured item and type to onAddToCartClicked.
     */
    private fun createAddToCartListener(
        shopItem: ShopItem,
        shopItemType: FlowStep,
        maxShopItemBuyValue: Int
    ): View.OnClickListener = View.OnClickListener {
        onAddToCartClicked(shopItem, shopItemType, it)
    }

    /**
     * The values are captured when bind runs and reused on every tap until the next bind.
     */
    private fun createQuantityClickListener(
        initialQuantity: Int,
        shopItem: ShopItem,
        shopItemType: FlowStep,
        maxShopItemBuyValue: Int,
    ): View.OnClickListener = View.OnClickListener {
        showQuantityPicker(
            this, maxShopItemBuyValue, initialQuantity, shopItem, shopItemType, it
        )
    }

    /**
     * Each tap builds a new bottom sheet from custom_number_picker, and all wiring is done before
     * show.
     */
    private fun showQuantityPicker(
        shopItemViewHolder: ShopItemViewHolder,
        maxShopItemBuyValue: Int,
        initialQuantity: Int,
        shopItem: ShopItem,
        shopItemType: FlowStep,
        view: View
    ) {
        val context = shopItemViewHolder.itemView.context
        // The custom entry is offered only when the item has no maxBuyAtOnce and its first product
        // has no maxOwned.
        val shouldShowCustomOption =
            shopItem.maxBuyAtOnce == null && shopItem.products?.getOrNull(0)?.product?.maxOwned == null
        val dialog =
            BottomSheetDialog(context, R.style.AppThemeTickets_BottomSheetDialog)
        dialog.setContentView(R.layout.custom_number_picker)

        // The picker must contain the current quantity, so a larger initial value sets the size.
        // Otherwise the size is capped at 10 entries. For example, initial 3 with cap 99 gives 10
        // entries, initial 12 with cap 5 gives 12, and initial 2 with cap 5 gives 5.
        val totalNumberOfPickerItems =
            if (initialQuantity > maxShopItemBuyValue) {
                initialQuantity
            } else if (maxShopItemBuyValue > 10) {
                10
            } else {
                maxShopItemBuyValue
            }
        val values = (1..totalNumberOfPickerItems).map { it.toString() }
            .toMutableList()
        // The custom label is appended as the last entry and maxValue grows by one, so the last
        // index stands for custom input.
        var maxSelectableValues = totalNumberOfPickerItems
        if (shouldShowCustomOption) {
            // add custom element
            values.add(context.getString(R.string.quantity_selector_label_custom_input))
            maxSelectableValues = maxSelectableValues.inc()
        }
        val numberPicker = dialog.findViewById<NumberPicker>(R.id.number_picker)
        numberPicker?.run {
            minValue = 1
            maxValue = maxSelectableValues
            value = initialQuantity
            // displayedValues is set after maxValue, and the list holds exactly
            // maxSelectableValues labels, matching the 1..maxValue range NumberPicker expects.
            displayedValues = values.toTypedArray()
            // Blocking descendant focus keeps the picker's inner text field from taking focus and
            // opening the keyboard.
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            wrapSelectorWheel = false
        }
        val selectTitle = dialog.findViewById<TextView>(R.id.tv_select)
        selectTitle?.contentDescription =
            context.getString(R.string.quantity_selector_label_title_accessibility_hint)
        val switcher = dialog.findViewById<ViewSwitcher>(R.id.switcher)
        val customValueInputLayout = dialog.findViewById<TextInputLayout>(R.id.input_number)
        val customValueInput = dialog.findViewById<TextInputEditText>(R.id.et_number)
        val selectButton: Button? = dialog.findViewById(R.id.btn_ok)
        // The text watcher gets the cap and the select button, and the editor action listener gets
        // the select button.
        customValueInput?.run {
            setOnEditorActionListener(ButtonEditorActionListener(selectButton))
            addTextChangedListener(RangeTextWatcher(maxShopItemBuyValue, selectButton))
        }
        // The dialog is cancelled first, then the result is sent. Switcher child 0 reports the
        // picker value, and any other child reports the typed text parsed as a whole number.
        selectButton?.setOnClickListener {
            dialog.cancel()
            if (switcher?.displayedChild == 0) {
                numberPicker?.value?.let{ selectedQuantity ->
                    shopItemViewHolder.actionListener?.onQuantityChanged(selectedQuantity, shopItemType, shopItem)
                }
            } else {
                customValueInput?.text.toString().toInt().let{ selectedQuantity ->
                    shopItemViewHolder.actionListener?.onQuantityChanged(selectedQuantity, shopItemType, shopItem)
                }
            }
        }
        numberPicker?.run {
            // The listener gets the entry count in an IntRef, the custom-option flag, the cap and
            // the dialog views it may switch between.
            setOnValueChangedListener(
                QuantityPickerListener(Ref.IntRef().apply { this.element = maxSelectableValues }, shouldShowCustomOption, switcher, selectButton, null, context, maxShopItemBuyValue, customValueInputLayout, selectTitle)
            )
        }
        val numberPickerLayout = dialog.findViewById<View>(R.id.number_picker_layout)
        // Both branches set the same description, using the count of numeric entries without the
        // custom entry.
        if (shouldShowCustomOption) {
            numberPickerLayout?.contentDescription = context.getString(R.string.quantity_selector_label_title_accessibility).replace(
                "$(PARAM_1)",
                (totalNumberOfPickerItems).toString()
            )
        } else {
            numberPickerLayout?.contentDescription = context.getString(R.string.quantity_selector_label_title_accessibility).replace(
                "$(PARAM_1)",
                (totalNumberOfPickerItems).toString()
            )
        }
        // The dialog is shown only after every listener and value above has been set.
        dialog.show()
    }

}
