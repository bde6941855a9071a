/*
 * Extension helpers on View. Three set visibility, where GONE also frees the layout space and
 * INVISIBLE keeps it. One tests for VISIBLE. One installs an accessibility delegate that fixes the
 * content description and logs child events.
 */
package fr.torrolix.grandlac.views

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

internal fun View.hide() {
    visibility = View.GONE
}

internal fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

/**
 * False for both INVISIBLE and GONE.
 */
internal fun View.isVisible() = visibility == View.VISIBLE

internal fun View.show() {
    visibility = View.VISIBLE
}
 
internal fun View.setAccessibilityDescription(contentDescription: String) {
    // Replaces any accessibility delegate already set on the view.
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Set after super so it overrides the description the default node info would carry.
            info.contentDescription = contentDescription
        }

        override fun onRequestSendAccessibilityEvent(
            host: ViewGroup,
            child: View,
            event: AccessibilityEvent
        ): Boolean {
            // Logs, at debug level, each event a child asks to send, then leaves the decision to
            // the default.
            Log.d("mTicket Accessibility", event.toString())
            return super.onRequestSendAccessibilityEvent(host, child, event)
        }
    })
}
