/*
 * Runs a TransactionBlock on the current thread and hands its result or failure to a suspended
 * caller's continuation. runBlocking is given the caller's context without its interceptor, so its
 * own event loop on this thread dispatches the block. The block runs under a
 * TransactionContextElement that names that loop, with the database's suspending transaction id
 * bound to this thread.
 */
package unnamed;

import androidx.room.RoomDatabase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.ThreadContextElementKt;

/**
 * Runs a transaction block on a transaction-executor thread and completes the suspended call with its outcome.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class TransactionRunnable implements Runnable {
    private final CoroutineContext context;
    private final CancellableContinuationImpl call;
    private final RoomDatabase db;
    private final TransactionBlock block;

    public TransactionRunnable(CoroutineContext context, CancellableContinuationImpl call, RoomDatabase db, TransactionBlock block) {
        this.context = context;
        this.call = call;
        this.db = db;
        this.block = block;
    }

    @Override
    public void run() {
        try {
            // runBlocking's event loop on this thread becomes the transaction's dispatcher, as in Room's withTransaction.
            final Object result = BuildersKt.runBlocking(context.minusKey(ContinuationInterceptor.Key), (scope, continuation) -> {
                // This is runBlocking's event loop, because the caller's interceptor was removed
                // from the context.
                final ContinuationInterceptor dispatcher = scope.getCoroutineContext().get(ContinuationInterceptor.Key);
                final TransactionContextElement element = new TransactionContextElement(dispatcher);
                // The thread-local is set to the element's identity hash, so each run marks the
                // thread with a value of its own.
                return BuildersKt.withContext(
                        dispatcher.plus(element).plus(ThreadContextElementKt.asContextElement(db.getSuspendingTransactionId(), System.identityHashCode(element))),
                        (Function2) block, (Continuation) continuation);
            });
            call.resumeWith(result);
        } catch (Throwable e) {
            // Any throwable, including one thrown by the block, cancels the caller's continuation
            // with that cause instead of resuming it.
            call.cancel(e);
        }
    }
}
