/*
 * Builds a version string of space-separated name/version pairs. The fixed set given at
 * construction is formatted once. Entries in the shared store are appended on each call.
 */
package app.library.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LibraryVersionInfoProvider implements VersionStringProvider {
    public final LibraryVersionStore registry;
    public final String libraries;

    /**
     * Every element is cast to LibraryVersion. For example, {a 1.0, b 2.0} gives "a/1.0 b/2.0" in
     * the set's iteration order, and an empty set gives an empty string.
     */
    public static String formatLibraryVersions(Set<LibraryVersionKey> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<LibraryVersionKey> iterator = set.iterator();
        while (iterator.hasNext()) {
            LibraryVersion libraryVersion = (LibraryVersion) iterator.next();
            sb.append(libraryVersion.libraryName);
            sb.append('/');
            sb.append(libraryVersion.version);
            if (iterator.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public LibraryVersionInfoProvider(Set<LibraryVersionKey> set, LibraryVersionStore registry) {
        // Formatted once here, so later changes to the passed set are not reflected.
        this.libraries = formatLibraryVersions(set);
        this.registry = registry;
    }

    @Override
    public String versionString() {
        Set current;
        synchronized (this.registry.registeredVersions) {
            current = Collections.unmodifiableSet(this.registry.registeredVersions);
        }
        // With no registered entries, the fixed part is returned without a trailing space.
        if (current.isEmpty()) {
            return this.libraries;
        }
        StringBuilder builder = new StringBuilder().append(this.libraries);
        builder.append(' ');
        Set registered;
        synchronized (this.registry.registeredVersions) {
            registered = new HashSet<>(this.registry.registeredVersions);
        }
        // The store is re-read and copied under its lock, so an entry added after the empty check
        // is also included.
        builder.append(formatLibraryVersions(registered));
        return builder.toString();
    }
}
