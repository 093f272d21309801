package unnamed;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

/**
 * A single-value task on RxJava: subscribing to it subscribes to the Single it wraps.
 */
public class SingleTask<T> extends Single<T> {
    private final Single<T> source;

    public SingleTask(Single<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(observer);
    }
}
