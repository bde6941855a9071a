/*
 * Base fragment for screens that send actions to a view model and render its UI models. When the
 * view is created, it builds the view model through createTranslator. Actions passed to
 * dispatchAction then flow through a subject into the view model, and each UI model is rendered on
 * the main thread. Both subscriptions end in onDestroyView.
 */
package app.ui.base

import android.os.Bundle
import android.view.View
import io.reactivex.rxkotlin.addTo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

abstract class BaseMviFragment<A : Any, R, T : BaseViewModel<A, R>> : LoggingFragment() {


    protected lateinit var translator: T

    /**
     * A PublishSubject keeps nothing, so actions dispatched while no view model is bound are
     * dropped.
     */
    private val uiActions: PublishSubject<A> = PublishSubject.create()

    private val disposables = CompositeDisposable()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        translator = createTranslator()

        translator.bindActions(uiActions).addTo(disposables)
        translator.getUiModel()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { render(it) }
            .addTo(disposables)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes the current subscriptions but keeps the container usable, so a recreated
        // view can add new ones.
        disposables.clear()
    }

    protected fun dispatchAction(uiAction: A) = uiActions.onNext(uiAction)

    abstract fun render(ui: R)
    abstract fun createTranslator(): T
}
