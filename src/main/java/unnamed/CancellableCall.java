package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * A cancellable continuation that a DAO call suspends on while another thread does the work.
 */
public class CancellableCall<T> extends CancellableContinuationImpl<T> {
    public CancellableCall(int resumeMode, Continuation<? super T> delegate) {
        super(delegate, resumeMode);
    }

    public void start() {
        initCancellability();
    }

    public void cancelWith(Throwable cause) {
        cancel(cause);
    }
}
