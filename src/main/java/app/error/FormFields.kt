/*
 * Provides form helpers for name fields: hint and font styling for inputs, a name validity check,
 * and the error message matching the condition a name fails.
 */
package app.error

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textfield.TextInputLayout
import fr.torrolix.romeairportbus.R
import java.util.Locale

fun TextInputLayout.addRequiredMarker() {
    val builder = SpannableStringBuilder().apply {
        append("*")
        // The star is the first character, so the span over 0..1 colours only the star, e.g. hint
        // Name becomes a coloured * followed by Name.
        append(hint)
        setSpan(
            ForegroundColorSpan(ContextCompat.getColor(appContext, R.color.tint)),
            0,
            1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    hint = builder
}

fun isValidName(name: String): Boolean {
    val regex =
        """^[a-zA-Z-àâæäãāeéèêëiïìíoôœöòóõōuûùüúūyÿçÀÂÆÄÃĀEÉÈÊËIÏÌÍOÔŒÖÒÓÕŌUÛÙÜÚŪYŸÇ]+([ '-][a-zA-Z-àâæäãāeéèêëiïìíoôœöòóõōuûùüúūyÿçÀÂÆÄÃĀEÉÈÊËIÏÌÍOÔŒÖÒÓÕŌUÛÙÜÚŪYŸÇ]+)*$""".toRegex()
    // A successful match always has at least the whole-match group, so the first test only asks
    // whether the whole name matches: runs from the letter class joined by a single space,
    // apostrophe or hyphen, e.g. Jean-Luc.
    return !regex.matchEntire(name)?.groupValues.isNullOrEmpty() && name.length >= 2 && name.containsVowel()
}

fun String.containsSpecialCharacter(): Boolean {
    val name = this.lowercase(Locale.getDefault())
    return "!~`@#\$%^&*+();:={}[],.<>?/\\\"".any { name.contains(it) }
}

fun String.containsVowel(): Boolean {
    val name = this.lowercase(Locale.getDefault())
    return "aàáâæäãāåeéèêëiïìíîoôœöòóõōøuûùüúūyÿý".any { name.contains(it) }
}

fun getNameErrorMessage(name: String, isFirstName: Boolean): Int {
    // Tests length, then vowel, in the same order as isValidName's extra conditions, and any other
    // failure falls to the format message.
    return when {
        name.length < 2 -> if (isFirstName) R.string.common_error_firstname_min_chars else R.string.common_error_lastname_min_chars
        !name.containsVowel() -> if (isFirstName) R.string.common_error_firstname_vowel else R.string.common_error_lastname_vowel
        else -> if (isFirstName) R.string.common_error_firstname_format else R.string.common_error_lastname_format
    }
}

fun EditText.applyInterTypeface() {
    typeface = ResourcesCompat.getFont(appContext, R.font.inter_bold)
}

fun namesDiffer(firstName: String, lastName: String): Boolean {
    // The comparison ignores case, so Marie and MARIE count as the same name.
    return !firstName.equals(lastName, ignoreCase = true)
}
