/*
 * Turns the keyboard's Done action into a click on the given button, but only while that button is
 * enabled.
 */
package app.error

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView

class ButtonEditorActionListener(private val button: Button?) : TextView.OnEditorActionListener {
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (button?.isEnabled == true) {
                button.performClick()
            }
        }
        // Returning false leaves the event unconsumed, so the default Done handling still runs.
        return false
    }
}
