/*
 * Immutable value that pairs a library name with a version string. Its equality, hashing and
 * readable form all use both fields.
 */
package app.library.version;

import app.common.text.builder.TextBuilder;

public final class LibraryVersion extends LibraryVersionKey {

    public final String libraryName;

    public final String version;

    public LibraryVersion(String libraryName, String version) {
        // Both fields are rejected when null, so equals, hashCode and toString can use them
        // without checks.
        if (libraryName == null) {
            throw new NullPointerException("Null libraryName");
        }
        this.libraryName = libraryName;
        if (version == null) {
            throw new NullPointerException("Null version");
        }
        this.version = version;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof LibraryVersionKey) {
            LibraryVersion libraryVersion = (LibraryVersion) obj;
            return this.libraryName.equals(libraryVersion.libraryName) && this.version.equals(libraryVersion.version);
        }
        return false;
    }

    public int hashCode() {
        // The name hash is mixed with the prime 1000003 before being XORed with the version hash.
        // As a result, swapping the two strings usually changes the result.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003) ^ this.version.hashCode();
    }

    public String toString() {
        StringBuilder h = TextBuilder.startWith("LibraryVersion{libraryName=");
        h.append(this.libraryName);
        h.append(", version=");
        return TextBuilder.buildWith(h, this.version, "}");
    }
}
