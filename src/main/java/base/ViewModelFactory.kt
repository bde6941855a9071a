package base

import androidx.lifecycle.ViewModelProvider
import app.arch.BaseViewModel

/** Creates a view model with its no-argument constructor and injects it (the factory of [BaseViewModel]). */
object ViewModelFactory : ViewModelProvider.Factory by BaseViewModel.factory
