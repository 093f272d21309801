package unnamed;

import io.reactivex.Single;

/**
 * The task run on the given scheduler.
 */
public final class SubscribeOnSingle<T> extends SingleTask<T> {
    public SubscribeOnSingle(Single<T> source, TaskScheduler scheduler) {
        super(source.subscribeOn(scheduler));
    }
}
