/*
 * Reacts to a NumberPicker whose limit value stands for a custom quantity. When that value is
 * picked in custom mode, it flips the ViewSwitcher to its second child, disables the button and
 * sets a hint naming maxQuantity. limits is shared as an IntRef and read on each change, so later
 * updates by its owner take effect.
 */
package app.error

import android.content.Context
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.ViewSwitcher
import com.google.android.material.textfield.TextInputLayout
import fr.torrolix.romeairportbus.R
import kotlin.jvm.internal.Ref.IntRef

class QuantityPickerListener(
    private val limits: IntRef,
    private val customMode: Boolean,
    private val viewSwitcher: ViewSwitcher?,
    private val button: Button?,
    private val validationTitle: String?,
    private val context: Context,
    private val maxQuantity: Int,
    private val inputLayout: TextInputLayout?,
    private val customInputView: TextView?
) : NumberPicker.OnValueChangeListener {

    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        timber.log.Timber.d("NumberPicker value $newVal")
        // Any other value, or the limit value with customMode off, leaves every view untouched;
        // nothing here switches back to the picker.
        if (newVal == limits.element && customMode) {
            viewSwitcher?.displayedChild = 1
            button?.isEnabled = false
            val accessibilityHint =
                if (validationTitle == context.getString(R.string.quantity_selector_label_validations_title)) {
                    context.getString(
                        R.string.quantity_selector_label_validations_title_accessibility
                    ).replace("\$(PARAM_1)", maxQuantity.toString())
                } else context.getString(
                    R.string.quantity_selector_label_range
                ).replace("\$(PARAM_1)", maxQuantity.toString())

            inputLayout?.hint = accessibilityHint
            customInputView?.text = context.getString(R.string.quantity_selector_label_custom_input)
        }
    }
}
