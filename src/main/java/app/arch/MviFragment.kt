/*
 * Gives each screen hosted by PrincipalActivity a view binding tied to its view's lifetime and a
 * disposable bag cleared with the view. It also provides helpers that drive the host's progress
 * indicator, show toasts, hide the keyboard and set up accessibility.
 */
package app.arch

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import app.config.AccessibilityUtils
import app.ui.base.BaseMviFragment
import fr.torrolix.ticket.PrincipalActivity
import io.reactivex.disposables.CompositeDisposable

/**
 * A screen of PrincipalActivity: its view binding, its view model's states rendered, and the
 * shared progress indicator and messages.
 */
abstract class MviFragment<B : ViewBinding, A : Any, S : Any, VM : BaseViewModel<A, S>> : BaseMviFragment<A, S, VM>() {

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B

    private var viewBinding: B? = null

    /** Only between onCreateView and onDestroyView. */
    protected val binding: B
        get() = viewBinding!!

    /** Cleared when the view is destroyed. */
    protected val disposables = CompositeDisposable()

    /** The progress indicator over the screen, shown while the screen is busy. */
    var isNavigationBarVisible: Boolean = false
        /**
         * Without this rename the setter would compile to setNavigationBarVisible(boolean),
         * clashing with the function of that name below.
         */
        @JvmName("assignNavigationBarVisible")
        set(value) {
            // Stores the flag, then shows or hides PrincipalActivity's progress. Under any other
            // activity only the flag changes.
            field = value
            (activity as? PrincipalActivity)?.setProgressVisible(value)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager attaches the returned view.
        viewBinding = bindingInflater(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subscriptions end with the view, not the fragment, so none outlives the binding it
        // writes to.
        disposables.clear()
        viewBinding = null
    }

    fun setNavigationBarVisible(visible: Boolean) {
        isNavigationBarVisible = visible
    }

    /**
     * Open so a screen can do more when its progress ends.
     */
    open fun hideProgress() = setNavigationBarVisible(false)

    fun showMessage(message: String?) {
        // Null or empty messages are skipped, as are calls made while the fragment is detached and
        // has no context.
        if (!message.isNullOrEmpty() && context != null) {
            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        }
    }

    fun hideKeyboard() {
        // Uses the activity's focused view, falls back to the fragment's own view, and does
        // nothing when neither exists.
        val view = activity?.currentFocus ?: view ?: return
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * requireActivity throws if the fragment is not attached.
     */
    fun setupAccessibility(view: View) = AccessibilityUtils.setupAccessibility(requireActivity(), view)
}
