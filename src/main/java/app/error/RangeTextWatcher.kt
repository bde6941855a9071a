package app.error

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

/**
 * Enables the button only while the typed number is between 1 and max inclusive. Empty text
 * disables it.
 */
class RangeTextWatcher(
    private val max: Int,
    private val button: Button?
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s.isNullOrEmpty()) {
            button?.isEnabled = false
        } else {
            val text = s.toString()
            // The input must be digits only; text that does not parse to an Int disables the button.
            val value = text.toIntOrNull()
            val min = 1
            button?.isEnabled = value != null && value in min..max
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // do nothing
    }
}
