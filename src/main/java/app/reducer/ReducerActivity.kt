/*
 * Gives an activity a single subscription to its view model's state stream, held from onCreate to
 * onDestroy, handing each state to render on the main thread.
 */
package app.reducer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * An activity that renders the states its view model reduces from the actions sent to it.
 */
abstract class ReducerActivity<A : Any, S, VM : BaseViewModel<A, S>> : AppCompatActivity() {

    private val subscriptions = CompositeDisposable()

    abstract fun reducerViewModel(): VM

    abstract fun render(state: S)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // reducerViewModel is called here, during onCreate, so subclasses must be able to return
        // their view model by then.
        subscriptions.add(
            reducerViewModel().getUiModel().observeOn(AndroidSchedulers.mainThread()).subscribe { render(it) }
        )
    }

    override fun onDestroy() {
        subscriptions.clear()
        super.onDestroy()
    }
}
