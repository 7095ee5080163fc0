/*
 * Empty abstract base annotated for AutoValue; LibraryVersion extends it.
 */
package app.library.version;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class LibraryVersionKey {

    public LibraryVersionKey() { }
}
