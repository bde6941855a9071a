package reactive

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

// The reactive types the app uses, under their short package: RxJava 2.
typealias Observable<T> = io.reactivex.Observable<T>
typealias Single<T> = io.reactivex.Single<T>
typealias Completable = io.reactivex.Completable

/**
 * Adds this subscription to the given container, so it is disposed with the others.
 */
fun Disposable.disposableBy(disposables: CompositeDisposable): Disposable {
    disposables.add(this)
    return this
}
