package unnamed;

import io.reactivex.Scheduler;

/**
 * A scheduler that hands its work on to the RxJava scheduler it wraps.
 */
public class TaskScheduler extends Scheduler {
    public final Scheduler scheduler;

    public TaskScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Worker createWorker() {
        return scheduler.createWorker();
    }
}
