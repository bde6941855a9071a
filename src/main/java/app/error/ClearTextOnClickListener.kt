/*
 * Clears the text of the layout's edit field on click, doing nothing when the layout has none.
 */
package app.error

import android.view.View
import com.google.android.material.textfield.TextInputLayout

class ClearTextOnClickListener(private val textInputLayout: TextInputLayout) : View.OnClickListener {

    override fun onClick(view: View) {
        textInputLayout.editText?.setText("")
    }

}
