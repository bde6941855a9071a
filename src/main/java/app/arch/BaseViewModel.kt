package app.arch

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.Injector
import fr.torrolix.grandlac.App
import io.reactivex.Observable

/**
 * A screen's view model: turns the screen's actions into its states (transform), with its
 * dependencies injected by the factory that creates it.
 */
abstract class BaseViewModel<A : Any, S : Any> : app.ui.base.BaseViewModel<A, S>() {

    abstract fun Observable<A>.transform(): Observable<S>

    abstract fun inject(component: Injector)

    override fun Observable<A>.transformActions(): Observable<S> = transform()

    /** Creates a view model with its no-argument constructor and injects it. */
    companion object : ViewModelProvider.NewInstanceFactory() {
        val factory: ViewModelProvider.Factory get() = this
        val defaultFactory: ViewModelProvider.Factory get() = this
        val NEW_INSTANCE: ViewModelProvider.Factory get() = this
        @get:JvmName("getFactoryInstance")
        val Factory: ViewModelProvider.Factory get() = this

        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            super.create(modelClass).also { (it as? BaseViewModel<*, *>)?.inject(App.appComponent) }
    }
}
