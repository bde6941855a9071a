/*
 * Adapts TextWatcher to one lambda that receives the Editable after each change; the other two
 * callbacks are ignored.
 */
package app.error

import android.text.Editable
import android.text.TextWatcher

class TextChangeWatcher(
    private val listener: (Editable) -> Unit
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // do nothing
    }

    override fun afterTextChanged(s: Editable) {
        // Edits the listener makes to s call this watcher again.
        listener(s)
    }
}
