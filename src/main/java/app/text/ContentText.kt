package app.text

import android.webkit.WebView

/**
 * Shows a text sent by the server (terms of use, contact): it may hold HTML markup, so it is
 * rendered as a page. A null text shows an empty page.
 */
fun WebView.setContentText(text: String?) {
    loadDataWithBaseURL(null, text ?: "", "text/html", "UTF-8", null)
}
