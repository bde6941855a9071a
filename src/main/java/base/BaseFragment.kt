package base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.arch.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject

/**
 * A screen that lays out its own view and shares a view model with its activity: the actions it
 * sends go to the view model, and every state the view model gives is rendered while the view exists.
 */
abstract class BaseFragment<A : Any, S : Any, VM : BaseViewModel<A, S>> : Fragment() {

    abstract val viewModel: VM

    abstract fun render(state: S)

    private val actions: PublishSubject<A> = PublishSubject.create()

    /** Cleared when the view is destroyed. */
    protected val destroyDisposable = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.bindActions(actions).addTo(destroyDisposable)
        viewModel.getUiModel()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { render(it) }
            .addTo(destroyDisposable)
    }

    override fun onDestroyView() {
        destroyDisposable.clear()
        super.onDestroyView()
    }

    fun sendAction(action: A) = actions.onNext(action)

    fun dispatch(action: A) = sendAction(action)
}
