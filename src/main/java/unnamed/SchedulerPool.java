package unnamed;

import io.reactivex.schedulers.Schedulers;

/**
 * The shared schedulers for background work.
 */
public final class SchedulerPool {
    /** For blocking work such as file access. */
    public static final TaskScheduler io = new TaskScheduler(Schedulers.io());
}
