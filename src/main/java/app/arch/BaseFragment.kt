/*
 * Inflates the subclass's view binding when the view is created and drops it when the view is
 * destroyed, so the binding lives only as long as the view.
 */
package app.arch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/** A screen with a view binding and no view model. */
abstract class BaseFragment<B : ViewBinding> : Fragment() {

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> B

    private var viewBinding: B? = null

    /** Only between onCreateView and onDestroyView. */
    protected val binding: B
        get() = viewBinding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attachToParent false because the fragment manager adds the returned view
        // to the container itself.
        viewBinding = bindingInflater(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, for example on the back stack, so the reference is
        // dropped. After this, binding throws through its !!.
        viewBinding = null
    }
}
