package phone

import android.app.Activity
import android.content.Intent
import phoneauth.PhoneAuthIntents

/**
 * Reads the result of the phone verification screen and reports the verified sign-in. A cancelled
 * or failed verification reports nothing.
 */
class PhoneSignInHelper(private val listener: Listener) {

    interface Listener {
        fun onCodeSent(phoneNumber: String)
        fun onVerified(token: String, isNewUser: Boolean, phoneNumber: String)
    }

    fun handleActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) return
        val token = data.getStringExtra(PhoneAuthIntents.EXTRA_TOKEN) ?: return
        val phoneNumber = data.getStringExtra(PhoneAuthIntents.EXTRA_PHONE_NUMBER) ?: return
        listener.onVerified(token, data.getBooleanExtra(PhoneAuthIntents.EXTRA_IS_NEW_USER, false), phoneNumber)
    }
}
