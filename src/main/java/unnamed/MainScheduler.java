package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Runs work on the main thread.
 */
public final class MainScheduler extends TaskScheduler {
    public MainScheduler() {
        super(AndroidSchedulers.mainThread());
    }
}
