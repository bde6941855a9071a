/*
 * Launches the payment-method web view activity with a URL and turns its reply into a
 * PaymentResult.
 */
package payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import fr.torrolix.grandlac.ui.paymentmethods.PaymentMethodWebViewActivity

class PaymentMethodWebViewContract : ActivityResultContract<String, PaymentResult>() {
    override fun createIntent(context: Context, input: String): Intent {
        return Intent(context, PaymentMethodWebViewActivity::class.java).apply {
            putExtra("KEY_PAYMENT_METHODS_URL", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PaymentResult {
        return PaymentResult().apply {
            // The error extra is copied only when present.
            if (intent?.hasExtra("error") == true) {
                errorMessage = intent.getStringExtra("error")
            }

            // Success depends only on RESULT_OK, so a result can carry an error message and still
            // report success.
            success = resultCode == Activity.RESULT_OK
        }
    }

    companion object
}
