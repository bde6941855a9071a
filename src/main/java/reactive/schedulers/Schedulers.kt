package reactive.schedulers

// RxJava 2's schedulers under the app's short package.
typealias Schedulers = io.reactivex.schedulers.Schedulers
