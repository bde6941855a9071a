/*
 * Collects actions from bound streams into one subject and turns each action into UI models
 * through transformActions. The results are flattened into a single shared stream. Because the
 * stream is shared and the subject replays nothing, models are produced only while something
 * subscribes, and actions sent with no subscriber are lost.
 */
package app.ui.base

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.wallet.WalletSdk
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

abstract class BaseViewModel<R : Any, U> : AndroidViewModel(WalletSdk.application) {

    /**
     * Falls through to NewInstanceFactory, which builds the class by reflection through its
     * no-argument constructor.
     */
    companion object : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return super.create(modelClass)
        }
    }

    private val actions: Subject<R> = PublishSubject.create<R>()
    private val uiModelsObservable: Observable<U>

    init {
        uiModelsObservable =
            actions.flatMap { action ->
                processAction(action)
            }
                .share()
    }

    private fun processAction(action: R): ObservableSource<U> {
        // publish lets transformActions subscribe to the one-item stream several times, for
        // example once per action type it filters, while the action is emitted only once.
        return Observable.just(action).publish {
            processObservable(it)
        }
    }

    private fun processObservable(observable: Observable<R>): ObservableSource<U> {
        return observable.transformActions()
    }

    abstract fun Observable<R>.transformActions(): Observable<U>

    /**
     * Every bound stream feeds the same subject, so several bindings merge into one action flow.
     */
    open fun bindActions(action: Observable<R>): Disposable =
        action.subscribe { action -> actions.onNext(action) }


    open fun getUiModel(): Observable<U> {
        return uiModelsObservable
    }
}
