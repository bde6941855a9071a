package walletui.utils

import android.view.View

/**
 * Shows and hides the wallet's views; a missing (null) view is left alone.
 */
object ViewVisibility {
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    fun hide(view: View?) {
        view?.visibility = View.GONE
    }
}
