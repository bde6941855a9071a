package rx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** The subscriptions of a screen, disposed of together when it goes away. */
class DisposableGroup {
    private val disposables = CompositeDisposable()

    fun add(disposable: Disposable): Boolean = disposables.add(disposable)

    fun dispose() = disposables.dispose()

    val isDisposed: Boolean
        get() = disposables.isDisposed
}
