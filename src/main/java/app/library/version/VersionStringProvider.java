package app.library.version;

/**
 * Supplies the "name/version" string of the libraries in use.
 */
public interface VersionStringProvider {

    /**
     * Entries "name/version" joined by single spaces, e.g. "core/1.2 net/3".
     */
    String versionString();
}
