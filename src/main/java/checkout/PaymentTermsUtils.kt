package checkout

import android.content.Context
import android.view.View
import android.widget.RadioGroup
import app.basket.BasketStore
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.payment.BasketItem
import fr.torrolix.ticket.common.model.payment.PaymentMethod
import fr.torrolix.ticket.common.model.products.PaymentOptionsItem

/**
 * Payment terms of the basket: the instalment counts all its lines share, each with the payment
 * methods all lines accept for that count. An empty list means the lines cannot be paid together.
 */
object PaymentTermsUtils {

    /** Instalment counts offered by the installments radio group, in its order. */
    private val installmentButtons = linkedMapOf(
        1 to R.id.installments_1,
        3 to R.id.installments_3
    )

    /** Terms of the last load, in instalment order. */
    private var loadedTerms: List<PaymentTerms> = emptyList()

    @JvmStatic
    fun getPaymentTerms(context: Context): List<PaymentTerms> =
        paymentTerms(BasketStore.getInstance(context).getAll())

    @JvmStatic
    fun loadPaymentTerms(context: Context): List<PaymentTerms> =
        getPaymentTerms(context).also { loadedTerms = it }

    fun paymentTerms(items: List<BasketItem>): List<PaymentTerms> {
        if (items.isEmpty()) return emptyList()
        val options = items.map { it.shopItem?.paymentOptions?.takeIf { o -> o.isNotEmpty() } ?: listOf(PaymentOptionsItem()) }
        val installments = options
            .map { itemOptions -> itemOptions.map { it.installments }.toSet() }
            .reduce { common, counts -> common intersect counts }
        return installments.sorted().mapNotNull { count ->
            val forCount = options.map { itemOptions -> itemOptions.filter { it.installments == count } }
            val methods = PaymentMethod.values().filter { method ->
                forCount.all { itemOptions -> itemOptions.any { method in it.paymentMethods } }
            }
            if (methods.isEmpty()) null
            else PaymentTerms(count, methods, forCount.any { itemOptions -> itemOptions.any { it.allowSubscription } })
        }
    }

    /**
     * Shows the radio button of each loaded instalment count and hides the others; the picker is
     * worth showing only when there is a choice.
     */
    @JvmStatic
    fun shouldShowInstallments(context: Context, group: RadioGroup): Boolean {
        val counts = loadedTerms.map { it.installmentNumber() }
        installmentButtons.forEach { (count, id) ->
            group.findViewById<View>(id)?.visibility = if (count in counts) View.VISIBLE else View.GONE
            (group.findViewById<View>(id) as? android.widget.RadioButton)?.text =
                if (count == 1) context.getString(R.string.payment_terms_label_installments_1)
                else context.getString(R.string.payment_terms_label_installments_n, count)
        }
        return counts.size > 1
    }

    /** Id of the radio button of the position-th (from 1) loaded term. */
    @JvmStatic
    fun installmentsButtonId(position: Int): Int {
        val count = loadedTerms.getOrNull(position - 1)?.installmentNumber() ?: 1
        return installmentButtons[count] ?: R.id.installments_1
    }

    @JvmStatic
    fun installmentNumberFromId(id: Int): Int =
        installmentButtons.entries.firstOrNull { it.value == id }?.key ?: 1
}
