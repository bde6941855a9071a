package app.arch

import androidx.viewbinding.ViewBinding

/** A screen that names itself to accessibility services through a string resource. */
abstract class DelegatingFragment<B : ViewBinding, A : Any, S : Any, VM : BaseViewModel<A, S>> : MviFragment<B, A, S, VM>() {

    abstract fun getAccessibilityLabelRes(): Int

    override fun onResume() {
        super.onResume()
        activity?.title = getString(getAccessibilityLabelRes())
    }
}
