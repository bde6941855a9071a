/*
 * Runs phone sign-in in two steps on a layout built in code: the first button press asks Firebase
 * to send an SMS code to the typed number, and the second signs in with the typed code.
 * verificationId decides which step a press performs: it stays null until onCodeSent fills it, and
 * that callback also turns on the code field and relabels the button. The number is kept from the
 * first step and sent back with the sign-in result. On success the verification is saved through
 * PhoneCredentialHelper, the token, new-user flag and number go back to the caller, and the
 * activity finishes.
 */
package phoneauth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import torrolix.auth.TorrolixPassAuthProvider
import fr.torrolix.romeairportbus.R
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import java.util.concurrent.TimeUnit

/**
 * Phone verification: asks for the number, then for the SMS code, and signs in to Firebase with the
 * phone credential. The result carries the Firebase ID token, whether the account is new and the
 * number. Firebase sends the code by SMS and names the verification by an id.
 */
class PhoneAuthActivity : AppCompatActivity() {

    private lateinit var phoneInput: EditText
    private lateinit var codeInput: EditText
    private lateinit var actionButton: Button
    /**
     * Null means no code has been sent yet, so a press starts verification; once set, a press
     * verifies the typed code against it.
     */
    private var verificationId: String? = null
    /**
     * Trimmed number from the first step; it is reused for the result extra because the field may
     * change afterwards.
     */
    private var phoneNumber = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 16 dp in pixels, used for all four sides; for example, a density of 2.0 gives 32 px.
        val padding = (16 * resources.displayMetrics.density).toInt()
        phoneInput = EditText(this).apply {
            // Each view gets an id so the framework saves and restores its own state, such as the
            // typed text, when the activity is recreated.
            id = android.R.id.input
            hint = getString(R.string.phone_auth_number_hint)
            inputType = InputType.TYPE_CLASS_PHONE
        }
        codeInput = EditText(this).apply {
            id = android.R.id.text2
            hint = getString(R.string.phone_auth_code_hint)
            inputType = InputType.TYPE_CLASS_NUMBER
            // Stays disabled until onCodeSent, so a code cannot be typed before a verification id
            // exists.
            isEnabled = false
        }
        actionButton = Button(this).apply {
            id = android.R.id.button1
            text = getString(R.string.phone_auth_send)
            setOnClickListener { onActionClick() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(this@PhoneAuthActivity).apply { text = getString(R.string.phone_auth_title) })
            addView(phoneInput)
            addView(codeInput)
            addView(actionButton)
        })
    }

    private fun onActionClick() {
        val id = verificationId
        if (id == null) {
            // Both controls are disabled while the request runs, so a second press cannot start
            // another verification; onCodeSent or onVerificationFailed turns them back on.
            phoneNumber = phoneInput.text.toString().trim()
            phoneInput.isEnabled = false
            actionButton.isEnabled = false
            // Firebase waits up to 60 seconds for the SMS, and the activity is passed for any
            // checks it must show.
            PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                .setPhoneNumber(phoneNumber).setTimeout(60L, TimeUnit.SECONDS).setActivity(this)
                .setCallbacks(verificationCallbacks).build())
        } else {
            verify(id, codeInput.text.toString().trim())
        }
    }

    private val verificationCallbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) {
            // Stores the id so the next press goes to verify instead of sending another code.
            this@PhoneAuthActivity.verificationId = verificationId
            codeInput.isEnabled = true
            actionButton.isEnabled = true
            actionButton.text = getString(R.string.phone_auth_verify)
        }

        // Automatic verification is ignored; sign-in happens only with the code the user types.
        override fun onVerificationCompleted(credential: PhoneAuthCredential) = Unit

        // Returns to the first step so the number can be corrected, and shows the failure on the
        // phone field.
        override fun onVerificationFailed(e: FirebaseException) {
            phoneInput.isEnabled = true
            actionButton.isEnabled = true
            phoneInput.error = e.message
        }
    }

    /**
     * Builds the phone credential from the verification id and the typed code, then signs in
     * through TorrolixPassAuthProvider; the result is handled on the main thread because it
     * touches views.
     */
    private fun verify(id: String, smsCode: String) {
        // Signed in on the app's own Firebase instance, which also stores the token and the signed-in
        // provider that re-authentication (create password) reads.
        TorrolixPassAuthProvider.getTorrolixPassAuth().loginFirebase(PhoneAuthProvider.getCredential(id, smsCode))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ connection ->
                PhoneCredentialHelper.save(this, id, smsCode)
                // A null isNewUser is sent as false, so the caller always gets a boolean.
                setResult(Activity.RESULT_OK, Intent()
                    .putExtra(PhoneAuthIntents.EXTRA_TOKEN, connection.token)
                    .putExtra(PhoneAuthIntents.EXTRA_IS_NEW_USER, connection.isNewUser ?: false)
                    .putExtra(PhoneAuthIntents.EXTRA_PHONE_NUMBER, phoneNumber))
                // Finishing only on success keeps the screen open after an error, which is shown
                // on the code field with the button still enabled for another try.
                finish()
            }, { error -> codeInput.error = error.message })
    }
}
