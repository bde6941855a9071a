/*
 * Creates the view model in onCreate, feeds it the actions pushed through addAction, and renders
 * each state it emits on the main thread until onDestroy.
 */
package app.arch

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/** An activity with a view binding whose view model's states are rendered. */
abstract class MviActivity<B : ViewBinding, A : Any, S : Any, VM : BaseViewModel<A, S>> : BaseActivity<B>() {

    /**
     * A PublishSubject keeps nothing, so actions added before onCreate has bound it are lost.
     */
    private val actions: PublishSubject<A> = PublishSubject.create()

    private val subscriptions = CompositeDisposable()

    protected lateinit var translator: VM

    abstract fun createTranslator(): VM

    abstract fun render(ui: S)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translator = createTranslator()
        subscriptions.add(translator.bindActions(actions))
        // observeOn moves rendering to the main thread, whatever thread the view model emits its
        // states on.
        subscriptions.add(translator.getUiModel().observeOn(AndroidSchedulers.mainThread()).subscribe { render(it) })
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes both subscriptions but leaves the composite usable.
        subscriptions.clear()
    }

    /**
     * Emits to the view model through the subject bound in onCreate.
     */
    fun addAction(action: A) = actions.onNext(action)
}
