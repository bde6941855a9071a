package app.arch

/** A view model whose dependencies are injected when it is created. */
abstract class InjectableViewModel<A, S> : BaseViewModel<A, S>()
