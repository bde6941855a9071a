/*
 * WebView that turns page-load callbacks into a stream of Booleans. Its own WebViewClient pushes
 * true when a page starts and false when it finishes into one shared subject, which isLoading
 * exposes as a read-only Observable.
 */
package fr.torrolix.grandlac.utils

import android.content.Context
import android.util.AttributeSet
import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ReactiveWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {
    /**
     * Hot subject: a subscriber only sees events emitted after it subscribes, so one that joins
     * mid-load misses the true.
     */
    val subject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * true when a page starts loading, false when it has finished.
     */
    val isLoading: Observable<Boolean>
        get() = subject

    init {
        // Assigning another webViewClient later would stop these events.
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                subject.onNext(true)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                subject.onNext(false)
            }
        }
    }

    /**
     * Total scrollable content height in pixels, exposed because computeVerticalScrollRange is
     * protected.
     */
    val verticalScrollRange: Int
        get() = computeVerticalScrollRange()
}
