/*
 * Maps classes to DataFactory instances: findFactory scans entries in insertion order and returns
 * the factory of the first entry whose class is the requested class or a supertype of it, or null
 * when no entry matches, so earlier registrations win.
 */
package unnamed;

import java.util.ArrayList;

public final class FactoryRegistry {
    public final ArrayList entries = new ArrayList<>();

    public static final class RegistryEntry<T> {
        public final Class<T> entryClass;
        public final DataFactory<T> factory;

        public RegistryEntry(Class<T> entryClass, DataFactory<T> factory) {
            this.entryClass = entryClass;
            this.factory = factory;
        }
    }

    public final synchronized <Z> DataFactory<Z> findFactory(Class<Z> cls) {
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            RegistryEntry registryEntry = (RegistryEntry) this.entries.get(i);
            if (registryEntry.entryClass.isAssignableFrom(cls)) {
                return registryEntry.factory;
            }
        }
        return null;
    }
}
