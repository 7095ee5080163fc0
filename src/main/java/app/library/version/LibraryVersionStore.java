package app.library.version;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide store of library versions registered at run time; readers and writers lock on
 * the set itself.
 */
public final class LibraryVersionStore {

    /** The shared store, created on first use by LibraryVersionRegistrar. */
    public static volatile LibraryVersionStore instance;

    /**
     * A plain HashSet, so every read and write must hold its monitor.
     */
    public final Set<LibraryVersion> registeredVersions = new HashSet<>();
}
