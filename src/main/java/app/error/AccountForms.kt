package app.error

import android.widget.EditText
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout

/** The phone and name checks of PhoneNumbers.kt and FormFields.kt in the forms the account screens call them by. */
fun String.isValidPhoneNumber(): Boolean = isValidPhoneNumber(this)

fun String.toE164Format(): String = toE164Format(this)

fun String.namesDiffer(lastName: String): Boolean = namesDiffer(this, lastName)

/** The required marker of the field's TextInputLayout, reached from its edit text. */
fun EditText.addRequiredMarker() {
    generateSequence(parent) { it.parent }.filterIsInstance<TextInputLayout>().firstOrNull()?.addRequiredMarker()
}

/** The Inter typeface on the edit text of this field. */
fun TextInputLayout.applyInterTypeface() {
    editText?.applyInterTypeface()
}

/** The field extensions in the function form the email screen calls them by. */
fun addRequiredMarker(layout: TextInputLayout) = layout.addRequiredMarker()

fun setEndIconClickWithCustomButton(layout: TextInputLayout, customButton: MaterialButton) =
    layout.setEndIconClickWithCustomButton(customButton)
