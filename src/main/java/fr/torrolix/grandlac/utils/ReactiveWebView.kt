package fr.torrolix.grandlac.utils

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import io.reactivex.subjects.PublishSubject

class ReactiveWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {
    val subject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Makes the protected computeVerticalScrollRange readable from outside the view.
     */
    val verticalScrollRange: Int
        get() = computeVerticalScrollRange()
}
