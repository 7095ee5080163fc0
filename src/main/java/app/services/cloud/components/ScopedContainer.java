package app.services.cloud.components;

import java.util.Set;

/**
 * A container that can also hand out every instance registered under a type.
 */
public interface ScopedContainer extends ServiceContainer {

    <T> Set<T> setOf(Class<T> type);
}
