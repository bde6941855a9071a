package checkout

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import fr.torrolix.grandlac.ui.payment.PaymentActivity
import payment.PaymentResult

/**
 * Opens the payment provider's page for an order in PaymentActivity; the activity answers
 * RESULT_OK once the page reaches the success URL, anything else is a failure with an optional
 * "error" message.
 */
class PaymentResultContract : ActivityResultContract<String, PaymentResult>() {
    override fun createIntent(context: Context, input: String): Intent {
        return Intent(context, PaymentActivity::class.java).apply {
            putExtra("KEY_PAYMENT_URL", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PaymentResult {
        return PaymentResult().apply {
            if (intent?.hasExtra("error") == true) {
                errorMessage = intent.getStringExtra("error")
            }
            success = resultCode == Activity.RESULT_OK
        }
    }
}
