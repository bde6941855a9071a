/*
 * Fades views in and out over 300 ms. fadeOut schedules setting the view GONE on the main thread
 * once the fade ends, using the view as token, and fadeIn cancels that pending hide.
 */
package app.error

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View

private val fadeHandler = Handler(Looper.getMainLooper())

fun View.fadeIn() {
    fadeHandler.removeCallbacksAndMessages(this)
    this.visibility = View.VISIBLE
    this.alpha = 0.0f
    this.animate()
        .setDuration(300)
        .translationY(0f)
        .alpha(1.0f)
        .setListener(null)
}

fun View.fadeOut() {
    this.animate()
        .setDuration(300)
        .translationY(0f)
        .alpha(0.0f)
    fadeHandler.postAtTime({
        hideView()
    }, this, SystemClock.uptimeMillis() + 300)
}

private fun View.hideView() {
    this.visibility = View.GONE
}
