package unnamed;

import io.reactivex.Single;

/**
 * The task whose value or error is delivered on the given scheduler.
 */
public final class ObserveOnSingle<T> extends SingleTask<T> {
    public ObserveOnSingle(Single<T> source, TaskScheduler scheduler) {
        super(source.observeOn(scheduler));
    }
}
