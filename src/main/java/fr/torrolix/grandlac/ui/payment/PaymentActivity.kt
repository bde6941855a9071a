/*
 * Loads a payment page into a WebView and turns navigation to the configured error, cancel or
 * success URLs into an activity result. configureWebView installs a client that keeps the progress
 * indicator in step with page loads, refuses certificate errors and checks each requested URL
 * against AppConfig. loadPaymentUrl routes those matches to onPaymentFailure, to clearing the
 * basket, or to onPaymentSuccess. The URL comes from saved state first and then from the launching
 * intent, and it is saved again so that a recreated activity reloads the same page. On success,
 * analytics are built from the basket before the basket is cleared, so that order must stay.
 */
package fr.torrolix.grandlac.ui.payment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import app.analytics.Analytics
import app.analytics.AnalyticsEvent
import app.arch.BaseActivity
import app.basket.BasketStore
import app.basket.BasketUtils
import app.binding.PaymentBinding
import app.config.AppConfig
import app.config.AppSettings
import app.config.MapUtils
import app.config.OrderConfigHolder
import app.error.setGone
import app.error.setVisible
import logging.Logger
import fr.torrolix.romeairportbus.R
import fr.torrolix.ticket.common.model.payment.BasketItem
import java.math.BigDecimal
import java.math.RoundingMode
import ticketui.PaymentWebViewCallback

/**
 * Hosts the payment page in a WebView. It returns RESULT_OK after the success URL and
 * RESULT_CANCELED otherwise. The basket is cleared on the success and cancel URL paths; it stays
 * after an error (an unpaid or refused payment) and on back.
 */
class PaymentActivity : BaseActivity<PaymentBinding>() {

    /**
     * Set once in onCreate and written back in onSaveInstanceState; it stays null only when
     * neither saved state nor the intent supplied it, and the activity then finishes at once.
     */
    private var paymentUrl: String? = null

    /**
     * The lint check for enabling JavaScript is silenced because the settings block below turns it
     * on.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView(
        context: Context,
        view: WebView,
        callback: PaymentWebViewCallback
    ) {
        view.settings.apply {
            databaseEnabled = true
            domStorageEnabled = true
            javaScriptEnabled = true
            defaultTextEncodingName = "utf-8"
            standardFontFamily = "overpass_regular"
        }

        view.isVerticalScrollBarEnabled = true

        view.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
                super.onPageStarted(view, url, bitmap)
                Logger.instance.debug("onPageStarted")
                // Each page start shows the indicator and each finish hides it, so a redirect
                // chain shows it again for every hop.
                binding.progressIndicator.setVisible()
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Logger.instance.debug("onPageFinished")
                binding.progressIndicator.setGone()
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // The dialog only cancels the load and does not finish the activity, so the user
                // stays on the screen until leaving with back.
                val builder = AlertDialog.Builder(context)
                builder.setMessage(R.string.payment_alert_failure)
                // Certificate errors are never bypassed: both buttons cancel the load.
                builder.setPositiveButton(context.getString(R.string.common_button_ok)) { _, _ ->
                    handler.cancel()
                }
                builder.setNegativeButton(context.getString(R.string.common_button_cancel)) { _, _ ->
                    handler.cancel()
                }
                val dialog = builder.create()
                dialog.show()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Logger.instance.info("Payment shouldOverrideUrlLoading")
                // Matching is by substring and in this order, so a URL that contains both the
                // cancel and the success strings counts as a cancel. Returning true keeps the
                // WebView from loading a matched URL.
                when {
                    url.contains(AppConfig.paymentErrorUrl) -> {
                        callback.onError(null)
                        return true
                    }
                    url.contains(AppConfig.paymentCancelUrl) -> {
                        callback.onCancel()
                        return true
                    }
                    url.contains(AppConfig.paymentSuccessUrl) -> {
                        callback.onSuccess()
                        return true
                    }
                    else -> {
                        // Returning false lets the WebView load this URL itself; the line only
                        // logs it.
                        Logger.instance.warn("don't follow this url : $url")
                        return false
                    }
                }
            }
        }
    }

    /**
     * Sums quantities, not entries: two items with quantities 2 and 3 give 5, and an empty basket
     * gives 0.
     */
    private fun countItems(cart: List<BasketItem>): Int {
        var count = 0
        for (item in cart) {
            count += item.quantity
        }
        return count
    }

    private fun loadPaymentUrl(url: String) {
        configureWebView(this, binding.webView, object : PaymentWebViewCallback {
            override fun onError(error: Throwable?) {
                onPaymentFailure(error)
            }

            override fun onSuccess() {
                onPaymentSuccess()
            }

            override fun onCancel() {
                // A cancel finishes with RESULT_CANCELED and no "error" extra. A WebView error
                // always reaches onPaymentFailure with null and so carries the failure text, which
                // lets a caller tell the two apart.
                BasketStore.get(this@PaymentActivity).clear()
                finishWithError(null)
            }
        })
        Logger.instance.info("Payment url = $url")
        binding.webView.loadUrl(url)
    }

    /**
     * RESULT_CANCELED is always set, and the "error" extra is added only for a non-null message.
     */
    private fun finishWithError(message: String?) {
        val data = Intent()
        if (message != null) {
            data.putExtra("error", message)
        }
        setResult(Activity.RESULT_CANCELED, data)
        finish()
    }

    private fun onPaymentFailure(error: Throwable?) {
        // A null error gives the localized failure text; a non-null error uses its own message,
        // which may itself be null and then leaves the result with no extra.
        val errorMessage: String? = if (error == null) {
            getString(R.string.payment_alert_failure)
        } else {
            error.message
        }
        finishWithError(errorMessage)
    }

    private fun onPaymentSuccess() {
        // The map cache is cleared only when the setting enables it, but the buy location is sent
        // on every success.
        if (AppSettings.isMapCacheEnabled()) {
            MapUtils.clearCache()
        }
        MapUtils.sendBuyLocation()
        // Read before the clear further down; tracking after clearing would report a quantity of 0
        // and an empty total.
        val all = BasketStore.get(this).getAll()
        // The amount is the basket total rounded to two decimals half-up, so 7.456 becomes 7.46,
        // and then turned back into a Double for the event.
        val params = AnalyticsEvent.ParamsBuilder()
            .putInt(AnalyticsEvent.ParamKey.QUANTITY, countItems(all))
            .putDouble(
                AnalyticsEvent.ParamKey.AMOUNT,
                BigDecimal(BasketUtils.totalPrice(all))
                    .setScale(2, RoundingMode.HALF_UP)
                    .toDouble()
            )
            .putBoolean("success", true)
            .putString(
                AnalyticsEvent.ParamKey.CURRENCY,
                AppConfig.defaultCurrency
            )
            .putCustomString("NetworkId", AppConfig.networkIdString)
            .putString(
                AnalyticsEvent.ParamKey.PAYMENT_METHOD,
                OrderConfigHolder.defaultOrderRequest.payment.method.value
            )
        Analytics.track(AnalyticsEvent.PURCHASED, params)
        BasketStore.get(this).clear()
        // Success returns RESULT_OK with no data Intent.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override val bindingInflater: (LayoutInflater) -> PaymentBinding get() {
        return PaymentBinding::inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.toolbar.profile.setGone()


        // Back finishes with RESULT_CANCELED and no data, leaves the basket as it is, and does not
        // step back through the WebView's history.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                setResult(RESULT_CANCELED)
                finish()
            }
        })

        binding.toolbar.navigationBack.setVisible()
        // The toolbar arrow goes through the dispatcher, so it runs the same callback as the
        // device back button.
        binding.toolbar.navigationBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // The saved state takes precedence over the intent, so a recreated activity keeps the URL
        // it saved even if the intent differs.
        paymentUrl = savedInstanceState?.getString(KEY_PAYMENT_URL) ?: intent.getStringExtra(KEY_PAYMENT_URL)

        if (paymentUrl != null) {
            loadPaymentUrl(paymentUrl!!)
        } else {
            Logger.instance.error("payment url not found!")
            finishWithError(null)
        }

        // This runs even after finishWithError above, so a missing URL is still tracked as a
        // Payment screen view.
        Analytics.trackScreen("Payment", mapOf("NetworkId" to AppConfig.networkIdString))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The URL may be null here, in which case the next onCreate falls back to the intent.
        outState.putString(KEY_PAYMENT_URL, paymentUrl)
        super.onSaveInstanceState(outState)
    }

    companion object {
        /**
         * The launching intent must carry the URL as a string extra under this same name, and the
         * saved state reuses it.
         */
        private const val KEY_PAYMENT_URL = "KEY_PAYMENT_URL"
    }
}
