package phoneauth

import android.content.Context

/**
 * Keeps the verification id and SMS code of the last phone sign-in, so that a phone account can
 * build its credential again (to re-authenticate before a password or phone number change).
 */
object PhoneCredentialHelper {

    private const val PREFERENCES = "phone_credential"
    private const val VERIFICATION_ID = "verification_id"
    private const val SMS_CODE = "sms_code"

    private fun preferences(context: Context) = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun save(context: Context, verificationId: String, smsCode: String) {
        preferences(context).edit().putString(VERIFICATION_ID, verificationId).putString(SMS_CODE, smsCode).apply()
    }

    fun getVerificationId(context: Context): String? = preferences(context).getString(VERIFICATION_ID, null)

    fun getSmsCode(context: Context): String? = preferences(context).getString(SMS_CODE, null)
}
