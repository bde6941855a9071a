package phoneauth

import android.content.Context
import android.content.Intent

/**
 * Intents of the phone verification screen and the extras of its result.
 */
object PhoneAuthIntents {

    const val EXTRA_MODE = "phone_auth_mode"
    const val EXTRA_TOKEN = "phone_auth_token"
    const val EXTRA_IS_NEW_USER = "phone_auth_is_new_user"
    const val EXTRA_PHONE_NUMBER = "phone_auth_phone_number"

    fun create(context: Context, mode: PhoneAuthMode): Intent =
        Intent(context, PhoneAuthActivity::class.java).putExtra(EXTRA_MODE, mode.name)
}
