package phoneauth

import android.content.Context

/**
 * Keeps the last phone verification (verification id and SMS code) so the phone credential can be
 * rebuilt when the user must re-authenticate (email or password change of a phone account).
 */
object PhoneCredentialHelper {

    private const val PREFS = "phone_credential"
    private const val KEY_VERIFICATION_ID = "verification_id"
    private const val KEY_SMS_CODE = "sms_code"

    fun save(context: Context, verificationId: String, smsCode: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_VERIFICATION_ID, verificationId)
            .putString(KEY_SMS_CODE, smsCode)
            .apply()
    }

    fun getVerificationId(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_VERIFICATION_ID, null)

    fun getSmsCode(context: Context): String? =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SMS_CODE, null)
}
