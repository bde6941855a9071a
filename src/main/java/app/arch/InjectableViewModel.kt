package app.arch

/** A view model whose dependencies are injected when it is created. */
abstract class InjectableViewModel<A : Any, S : Any> : BaseViewModel<A, S>()
