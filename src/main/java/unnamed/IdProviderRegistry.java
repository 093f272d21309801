package unnamed;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Holds the registered IdProvider, loaded once; null when none is registered.
 */
public final class IdProviderRegistry {
    public static IdProvider provider;

    private static boolean loaded;

    public static synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        Iterator<IdProvider> providers = ServiceLoader.load(IdProvider.class).iterator();
        if (providers.hasNext()) {
            provider = providers.next();
        }
    }
}
