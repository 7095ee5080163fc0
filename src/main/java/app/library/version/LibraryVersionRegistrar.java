/*
 * Factory that reads a scoped container's set of LibraryVersionKey entries and returns a new
 * LibraryVersionInfoProvider. That provider pairs the entries with the process-wide
 * LibraryVersionStore.
 */
package app.library.version;

import app.services.cloud.components.InstanceFactory;
import app.services.cloud.components.ScopedContainer;
import app.services.cloud.components.ServiceContainer;

import java.util.Set;

public final class LibraryVersionRegistrar implements InstanceFactory {
    /**
     * Shared stateless instance.
     */
    public static final LibraryVersionRegistrar instance = new LibraryVersionRegistrar();

    @Override
    public Object create(ServiceContainer container) {
        Set<LibraryVersionKey> versions = ((ScopedContainer) container).setOf(LibraryVersionKey.class);
        // Lazily creates the shared store.
        LibraryVersionStore store = LibraryVersionStore.instance;
        // The null check is repeated under the class lock, so callers that race past the first
        // check create only one store.
        if (store == null) {
            synchronized (LibraryVersionStore.class) {
                store = LibraryVersionStore.instance;
                if (store == null) {
                    store = new LibraryVersionStore();
                    LibraryVersionStore.instance = store;
                }
            }
        }
        return new LibraryVersionInfoProvider(versions, store);
    }
}
