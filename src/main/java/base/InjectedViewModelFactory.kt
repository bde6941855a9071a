package base

import androidx.lifecycle.ViewModelProvider

/** The factory of injected view models, under the name some screens reach it by. */
object InjectedViewModelFactory {
    val instance: ViewModelProvider.Factory get() = ViewModelFactory
}
