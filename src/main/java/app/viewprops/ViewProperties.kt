package app.viewprops

import android.view.View

/**
 * Creates a property delegate that calls [View.invalidate] whenever it is set to a new value.
 */
inline fun <T> View.viewInvalidating(defaultValue: T): InvalidatingProperty<T> =
    InvalidatingProperty(defaultValue) {
        // Invalidates the view this delegate was created on.
        invalidate()
    }
