package ticketui

/**
 * Outcome of a payment page shown in a WebView: the page's error, success or cancel URL was
 * reached. onError carries the failure when one is known, null otherwise.
 */
interface PaymentWebViewCallback {
    fun onError(error: Throwable?)
    fun onSuccess()
    fun onCancel()
}
