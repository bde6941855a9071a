package app.error

import app.config.AppConfig
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Locale

// Default region used to parse and format phone numbers
private val DEFAULT_REGION = AppConfig.numberRegion

fun isValidPhoneNumber(number: String): Boolean {
    return try {
        // An empty number counts as valid. A non-empty one must parse against DEFAULT_REGION and
        // pass F.
        number.isEmpty() || run {
            val phoneUtil = PhoneNumberUtil.getInstance()
            val numberProto = phoneUtil.parse(number, DEFAULT_REGION)

            phoneUtil.isValidNumber(numberProto)
        }
    } catch (e: com.google.i18n.phonenumbers.NumberParseException) {
        // A parse failure means the number is reported invalid rather than throwing.
        System.err.println("NumberParseException was thrown: $e")
        return false
    }
}

/**
 * E.164 has no spaces or punctuation: "+", country code, then the national number.
 */
fun toE164Format(number: String): String {
    return try {
        val phoneUtil = PhoneNumberUtil.getInstance()
        val numberProto = phoneUtil.parse(number, DEFAULT_REGION)

        phoneUtil.format(
            numberProto,
            PhoneNumberUtil.PhoneNumberFormat.E164
        )
    } catch (e: com.google.i18n.phonenumbers.NumberParseException) {
        System.err.println("NumberParseException was thrown: $e")
        // On a parse failure the input comes back unchanged, so the result isn't always in E.164.
        number
    }
}

fun toDisplayFormat(number: String): String {
    return try {
        val phoneUtil = PhoneNumberUtil.getInstance()
        val numberProto = phoneUtil.parse(number, DEFAULT_REGION)
        // Returns a String representing the region that a number is from.
        // If the number's region is the default region, we return the national phone number
        phoneUtil.getRegionCodeForNumber(numberProto).run {
            // Return a national phone number
            if (this.equals(DEFAULT_REGION, ignoreCase = true))
                phoneUtil.format(
                    numberProto,
                    PhoneNumberUtil.PhoneNumberFormat.NATIONAL
                )
        // And the international one otherwise
            else
                phoneUtil.format(
                    numberProto,
                    PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL
                )
        }
    } catch (e: com.google.i18n.phonenumbers.NumberParseException) {
        System.err.println("NumberParseException was thrown: $e")

        // On a parse failure the input comes back unchanged.
        number
    }
}

// Returns a string representation of an example phone number of the default region
// If the country of the default locale is the same as the default region, then the number returned is in national format
// Otherwise, the number returned is in international format
fun formatLocalNumber(): String {
    // The format choice depends on the device locale's country, not on the number. Only
    // NumberFormatException is caught, and it yields "".
    return try {
        val phoneUtil = PhoneNumberUtil.getInstance()
        // Generate a phone number structure based on the regional code.
        val numberProto = phoneUtil.getExampleNumber(DEFAULT_REGION)

        // We convert the phone number into string
        if (Locale.getDefault().country.equals(DEFAULT_REGION, ignoreCase = true))
            phoneUtil.format(
                numberProto,
                PhoneNumberUtil.PhoneNumberFormat.NATIONAL
            )
        else
            phoneUtil.format(
                numberProto,
                PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL
            )
    } catch (e: NumberFormatException) {
        System.err.println("NumberFormatException was thrown: $e")
        return ""
    }
}
