package reactive

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Adds this subscription to the given container, so it is disposed with the others.
 */
fun Disposable.disposableBy(disposables: CompositeDisposable): Disposable {
    disposables.add(this)
    return this
}
