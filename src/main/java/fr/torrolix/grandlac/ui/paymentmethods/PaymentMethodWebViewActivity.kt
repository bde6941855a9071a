/*
 * Shows a page from a given URL in a WebView, keeps a progress indicator in step with page loads
 * and refuses certificate errors. configureWebView enables JavaScript and web storage, then
 * installs a client that checks each requested URL against the AppConfig error, cancel and success
 * URLs in that order and keeps matching ones from loading. The URL is read in onCreate from saved
 * state first and then from the intent, and it is saved again in onSaveInstanceState so that
 * recreation reloads it. Back, whether from the device or the toolbar arrow, sets RESULT_CANCELED
 * before the activity closes.
 */
package fr.torrolix.grandlac.ui.paymentmethods

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import app.arch.BaseActivity
import app.binding.PaymentMethodWebviewBinding
import app.config.AppConfig
import app.error.setGone
import app.error.setVisible
import logging.Logger
import fr.torrolix.romeairportbus.R
import ticketui.PaymentWebViewCallback

class PaymentMethodWebViewActivity : BaseActivity<PaymentMethodWebviewBinding>() {

    /**
     * Null only when neither saved state nor the intent had the URL; in that case nothing is
     * loaded.
     */
    private var paymentUrl: String? = null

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
            // The font family name is handed to the WebView exactly as written.
            standardFontFamily = "inter_regular"
        }

        view.isVerticalScrollBarEnabled = true

        view.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Logger.instance.debug("onPageFinished : url = $url")
                // Hidden on every page finish, including each hop of a redirect chain.
                binding.progressIndicator.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
                super.onPageStarted(view, url, bitmap)
                Logger.instance.debug("onPageStarted")
                binding.progressIndicator.visibility = View.VISIBLE
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // The dialog shows the generic error text, and both of its buttons cancel the load
                // without closing the activity.
                val builder = AlertDialog.Builder(context)
                builder.setMessage(R.string.common_alert_generic_error)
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
                // Substring checks run in order, so a URL that contains several of the configured
                // strings takes the first match.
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
                        Logger.instance.warn("don't follow this url : $url")
                        // Returning false lets the WebView load any URL that matches none of the
                        // three.
                        return false
                    }
                }
            }
        }
    }

    private fun loadPaymentUrl(url: String) {
        configureWebView(this, binding.webview, object : PaymentWebViewCallback {
            override fun onError(error: Throwable?) {
            }

            override fun onSuccess() {
            }

            override fun onCancel() {
            }
        })
        Logger.instance.info("Payment url = $url")
        binding.webview.loadUrl(url)
    }

    /**
     * The result is set before super, which closes the activity, so the caller sees
     * RESULT_CANCELED with no data.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override val bindingInflater: (LayoutInflater) -> PaymentMethodWebviewBinding get() {
        return PaymentMethodWebviewBinding::inflate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.toolbar.profile.setGone()

        binding.toolbar.navigationBack.setVisible()
        // The toolbar arrow calls the same override, so it also sets RESULT_CANCELED.
        binding.toolbar.navigationBack.setOnClickListener { onBackPressed() }

        // Saved state wins over the intent extra, which must use this key.
        paymentUrl = savedInstanceState?.getString(KEY_PAYMENT_METHODS_URL)
            ?: intent.getStringExtra(KEY_PAYMENT_METHODS_URL)

        if (paymentUrl != null) {
            loadPaymentUrl(paymentUrl!!)
        } else {
            Logger.instance.error("payment url not found!")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A null URL is saved as is, and the next onCreate then falls back to the intent.
        outState.putString(KEY_PAYMENT_METHODS_URL, paymentUrl)
        super.onSaveInstanceState(outState)
    }

    companion object {
        private const val KEY_PAYMENT_METHODS_URL = "KEY_PAYMENT_METHODS_URL"
    }
}
