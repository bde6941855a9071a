package app.error

import android.view.View

/** The fade animations of ViewAnimations.kt, called as ViewAnimations.fadeIn(view). */
object ViewAnimations {
    fun fadeIn(view: View) = view.fadeIn()

    fun fadeOut(view: View) = view.fadeOut()
}
