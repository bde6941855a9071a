package fr.torrolix.grandlac.utils

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import ji.b_2

class ReactiveWebView(context: Context, attrs: AttributeSet) : WebView(context, attrs) {
    val subject: b_2<Boolean> = b_2.H0()

    /**
     * Makes the protected computeVerticalScrollRange readable from outside the view.
     */
    val verticalScrollRange: Int
        get() = computeVerticalScrollRange()
}
