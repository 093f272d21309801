/*
 * A Callable that fetches an identifier for the given Context from the provider held by
 * IdProviderRegistry, returning null when no provider is set or the provider throws.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Reads an identifier from the registered provider; must run off the main thread.
 */
public final class ContextIdTask implements Callable {
    public final Context context;

    public ContextIdTask(Context context) {
        this.context = context;
    }

    @Override
    public final Object call() throws Exception {
        String id;
        // All checks and the provider call run while holding the IdProviderRegistry class lock, so
        // calls serialise with other code locked on that class; a null context or a main-thread
        // call throws, which releases the lock.
        synchronized (IdProviderRegistry.class) {
            if (context == null) {
                throw new RuntimeException("Context is null");
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException("Cannot be called from the main thread");
            }
            IdProviderRegistry.ensureLoaded();
            IdProvider provider = IdProviderRegistry.provider;
            if (provider != null) {
                try {
                    id = provider.getId(context);
                    return id;
                } catch (Exception e) {
                    // a failing provider yields no id
                }
            }
            id = null;
        }
        return id;
    }
}
