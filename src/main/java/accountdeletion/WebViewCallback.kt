package accountdeletion

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import android.webkit.WebView

/**
 * Calls made by the server's anonymization page once it has re-authenticated the user.
 */
interface WebViewCallback {
    fun onLogout()
    fun onToken(token: String)
    fun onError(errorCode: Int?)
    fun onBack()
}

/**
 * Exposes the callback to the page's JavaScript as `Android` (logout(), token(t), error(code),
 * back()). The page calls from a background thread, so each call is passed to the UI thread.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
fun attachWebViewCallback(webView: WebView, callback: WebViewCallback) {
    webView.settings.javaScriptEnabled = true
    webView.settings.domStorageEnabled = true
    webView.addJavascriptInterface(object {
        @JavascriptInterface
        fun logout() {
            webView.post { callback.onLogout() }
        }

        @JavascriptInterface
        fun token(token: String) {
            webView.post { callback.onToken(token) }
        }

        @JavascriptInterface
        fun error(errorCode: String?) {
            webView.post { callback.onError(errorCode?.toIntOrNull()) }
        }

        @JavascriptInterface
        fun back() {
            webView.post { callback.onBack() }
        }
    }, "Android")
}
