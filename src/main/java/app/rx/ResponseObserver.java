package app.rx;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * A single-result observer that only cares about the response or the error.
 */
public abstract class ResponseObserver<T> implements SingleObserver<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }
}
