package app.reducer

import androidx.lifecycle.ViewModelProvider

/** The factories activities get their view models from. */
object ViewModelFactories {
    /** Creates a view model with its no-argument constructor. */
    @JvmField
    val DEFAULT: ViewModelProvider.Factory = ViewModelProvider.NewInstanceFactory()
}
